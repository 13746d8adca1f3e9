/*
 * Shows the doctors available for one clinic, identified by the menzhenId extra, and turns the
 * chosen doctor into an order. initData fetches the doctor list, fills the ListView through a new
 * adapter and sets the pay button from the returned price and fullness flag. The loaded model is
 * kept in a field because generateOrder later takes its price from it. Tapping a row opens the
 * doctor-details screen, while the pay button orders the adapter's selected doctor and hands the
 * server's order number and price to the payment screen.
 */
package com.galbeza.strawberryser.menzhen.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.login.activity.LoginActivity;
import com.galbeza.strawberryser.menzhen.adapter.MneZhenDoctoerAdapter;
import com.galbeza.strawberryser.menzhen.model.MenZhenDocModel;
import com.galbeza.strawberryser.menzhen.model.MneZhenOrderModel;
import com.galbeza.strawberryser.network.RetrofitUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 门诊选择医生
 *
 */
public class MenZhenDoctoerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView menzhen_doc_list;
    private Button xuanzhe_doc_btn;
    private SharedPreferences preferences;
    private TextView title_return, title_name;
    private MneZhenDoctoerAdapter mAdapter;
    /**
     * Last successful list response, null until a load succeeds. It is set together with mAdapter,
     * so the mAdapter null check in generateOrder also guards it.
     */
    private MenZhenDocModel menZhenDocModel;
    private RelativeLayout progressBar;
    private String  menzhenId, doctorId, price;
    Intent intent;
    /**
     * Static, so every instance in the process shares it: once the first onResume clears it, later
     * openings of this screen skip the extra reload unless other code sets it back to true.
     */
    public static boolean isFirstFlag = true;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData touches views bound in initView, so those must already be bound when this line
        // runs.
        menzhenId = getIntent().getStringExtra("menzhenId");
        initData(true);
    }

    /**
     * true hides the spinner and false shows it; the same request is sent either way, and the
     * spinner is hidden again on success or failure.
     */
    public void initData(boolean isRefresh) {
        if (isRefresh) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        RetrofitUtils.createApi(KangZhiUserApi.class).menzhenDocList(menzhenId, new RetrofitUtils.ActivityCallback<MenZhenDocModel>(this) {
            @Override
            public void success(MenZhenDocModel menZhenDocModel, Response response) {
                progressBar.setVisibility(View.GONE);
                // Only status 10000 updates the screen; any other status leaves the list and
                // button as they were.
                if (menZhenDocModel.status == 10000) {
                    MenZhenDoctoerActivity.this.menZhenDocModel = menZhenDocModel;
                    // isfull "0" greys out and disables the pay button; any other value shows the
                    // clinic price and enables it again.
                    if (menZhenDocModel.isfull.equals("0")) {
                        xuanzhe_doc_btn.setText("该门诊咨询已满");
                        xuanzhe_doc_btn.setTextColor(Color.WHITE);
                        xuanzhe_doc_btn.setBackgroundColor(0xffC9C9C9);
                        xuanzhe_doc_btn.setEnabled(false);
                    } else {
                        xuanzhe_doc_btn.setText("立即支付" + menZhenDocModel.price + "元");
                        xuanzhe_doc_btn.setEnabled(true);
                    }
                    // A fresh adapter replaces the old one on each successful load, so a reload
                    // drops whatever selection the previous adapter held.
                    mAdapter = new MneZhenDoctoerAdapter(MenZhenDoctoerActivity.this, menZhenDocModel.data);
                    menzhen_doc_list.setAdapter(mAdapter);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_menzhen_doc);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        userId = preferences.getString("preference_key_user_uid", "");
        title_return = (TextView) findViewById(R.id.title_return);
        title_name = (TextView) findViewById(R.id.title_name);
        xuanzhe_doc_btn = (Button) findViewById(R.id.xuanzhe_doc_btn);
        menzhen_doc_list = (ListView) findViewById(R.id.menzhen_doc_list);
        menzhen_doc_list.setOnItemClickListener(this);
        progressBar = (RelativeLayout) findViewById(R.id.progressBar);
        title_name.setText("选择门诊医生");
        title_return.setOnClickListener(this);
        xuanzhe_doc_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xuanzhe_doc_btn:
                generateOrder();
                break;
            case R.id.title_return:
                finish();
                break;
        }
    }

    private void generateOrder() {
        // Re-read on each tap so a login finished after this screen opened is picked up; a null or
        // empty uid opens the login screen instead of ordering.
        userId = preferences.getString("preference_key_user_uid", "");
        if (userId == null || userId.equals("")) {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("phone", "");
            startActivity(intent);
        } else {
            // No adapter means no successful list load yet, so there is neither a selected doctor
            // nor a price to order with.
            if (mAdapter == null) {
                return;
            }
            // The doctor comes from the adapter's selected position, not from a tapped row; row
            // taps only open the details screen.
            MenZhenDocModel.MenZhenDocDetails mZhenDocModel = (MenZhenDocModel.MenZhenDocDetails) mAdapter.getItem(mAdapter.getSelect());
            doctorId = mZhenDocModel.id;
            price = menZhenDocModel.price;
            RetrofitUtils.createApi(KangZhiUserApi.class).generateOrder(menzhenId, doctorId, userId,
                    price, new RetrofitUtils.ActivityCallback<MneZhenOrderModel>(this) {
                        @Override
                        public void success(MneZhenOrderModel mengZhenOrder, Response response) {
                            // On status 10000 the payment screen gets the server's price and order
                            // number plus both ids; otherwise the server's msg is shown as a
                            // toast.
                            if (mengZhenOrder.status == 10000) {
                                intent = new Intent(MenZhenDoctoerActivity.this, MenZhenPaymentActivity.class);
                                intent.putExtra("price", mengZhenOrder.data.price);
                                intent.putExtra("order_sn", mengZhenOrder.data.order_sn);
                                intent.putExtra("menzhenId", menzhenId);
                                intent.putExtra("doctorId", doctorId);
                                startActivity(intent);
                            } else {
                                showToast(mengZhenOrder.msg);
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume this repeats the onCreate load with the spinner visible; clearing
        // the flag stops later resumes from reloading.
        if (isFirstFlag) {
            initData(false);
            isFirstFlag = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This list has no header view, so the click position indexes the adapter directly.
        MenZhenDocModel.MenZhenDocDetails mZhenDocModel = (MenZhenDocModel.MenZhenDocDetails) mAdapter.getItem(position);
        Intent intent = new Intent(this, MenZhenDoctoerDetailsActivity.class);
        intent.putExtra("doctorId", mZhenDocModel.id);
        intent.putExtra("menzhenId", menzhenId);
        startActivity(intent);
    }
}
