/*
 * Lists the experts the server recommends for today. loadExperts asks the expts endpoint, refills
 * the shared experts list and refreshes the adapter that initView bound to that same list. A
 * tapped row opens TheDoctorHomePageActivity with that expert's name, user id and answer count.
 * The empty-list text starts hidden and is shown again whenever a reply leaves the list empty.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.homepage.adapter.ExpertsRecommendAdapter;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.ExpertsRecommendModel;
import com.galbeza.strawberryser.network.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * 专家推荐: every expert recommended today; a row opens that doctor's home page.
 */
public class ExpertsRecommendActivity extends BaseActivity implements View.OnClickListener {

    /** The {@code day} the server gets for today's experts. */
    private static final int TODAY = 1;

    private ListView expre_list;
    private TextView no_data_text;
    /**
     * The click handler indexes this list by row position, and the adapter is built from it. The
     * list is final, so loadExperts refills it in place instead of replacing it.
     */
    private final List<ExpertsRecommendModel.ExpertData> experts = new ArrayList<ExpertsRecommendModel.ExpertData>();
    private ExpertsRecommendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request's callback uses adapter and no_data_text, which initView sets, so both must
        // exist before a reply arrives.
        loadExperts();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exper_recommd);
        ((TextView) findViewById(R.id.title_name)).setText("专家推荐");
        findViewById(R.id.title_return).setOnClickListener(this);
        expre_list = (ListView) findViewById(R.id.expre_list);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        no_data_text.setVisibility(View.GONE);
        adapter = new ExpertsRecommendAdapter(this, experts);
        expre_list.setAdapter(adapter);
        expre_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExpertsRecommendModel.ExpertData expert = experts.get(position);
                Intent intent = new Intent(ExpertsRecommendActivity.this, TheDoctorHomePageActivity.class);
                intent.putExtra("DocotorNema", expert.name);
                intent.putExtra("userId", expert.userid);
                intent.putExtra("answerNum", expert.answer_num);
                startActivity(intent);
            }
        });
    }

    private void loadExperts() {
        RetrofitUtils.createApi(KangZhiUserApi.class).expts(TODAY,
                new RetrofitUtils.ActivityCallback<ExpertsRecommendModel>(this) {
                    @Override
                    public void success(ExpertsRecommendModel expert, Response response) {
                        // Clearing first means a failed status or missing data leaves an empty
                        // list and shows the no-data text rather than stale rows.
                        experts.clear();
                        if (expert.status == 10000 && expert.data != null) {
                            experts.addAll(expert.data);
                        }
                        // The adapter must be told after every change to the list, including the
                        // clear, so the ListView does not read rows that no longer exist.
                        adapter.notifyDataSetChanged();
                        no_data_text.setVisibility(experts.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            default:
                break;
        }
    }
}
