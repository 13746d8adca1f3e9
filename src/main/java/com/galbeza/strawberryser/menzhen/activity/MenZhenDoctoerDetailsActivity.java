/*
 * Shows one doctor's profile for a clinic together with a paged list of comments, and lets the
 * user order a consultation with that doctor. onCreate reads doctorId and menzhenId, then starts
 * two independent requests: initData fills the list header with the profile and assistants, and
 * docPingLun loads comment page 1 into a new adapter. Further pages arrive through onLoadMore,
 * which appends to that adapter and advances the shared page counter that docPingLun resets. The
 * pay button goes through onClick, which needs the profile model from initData before
 * generateOrder may create the order and open the payment screen.
 */
package com.galbeza.strawberryser.menzhen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.login.activity.LoginActivity;
import com.galbeza.strawberryser.menzhen.adapter.DocDetailsAdapter;
import com.galbeza.strawberryser.menzhen.model.MenZhenDocDetailsModel;
import com.galbeza.strawberryser.menzhen.model.MneZhenOrderModel;
import com.galbeza.strawberryser.menzhen.model.PingLunListModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 门诊医生详情
 *
 */
public class MenZhenDoctoerDetailsActivity extends BaseActivity implements View.OnClickListener, LoadMoreHandler {
    /**
     * Static and separate from the list screen's flag; the first onResume in the process reloads
     * comment page 1 with the spinner shown, then clears it for every later instance.
     */
    public static boolean isFirstFlag = true;
    private MenZhenDocDetailsModel menZhenDocModel;
    private PingLunListModel pingLunListModel;
    private ListView doc_details_list;
    private Button xuanzhe_doc_btn;
    private SharedPreferences preferences;
    private TextView title_return, title_name, tv_buddy_user, tv_zhicheng, fmg_the_hospital_name, tv_shangchang, yizhu_name1, yizhu_host;
    private DocDetailsAdapter mAdapter;
    private RoundImageView iv_buddy_msg_touxiang, yizhu_header1;
    private ImageView dcotor_renzheng, no_pinglun, no_yizhu_icon;
    private LinearLayout layout_ll;
    /**
     * Next comment page to fetch: docPingLun sets it to 1, then to 2 after a successful first
     * page, and each successful onLoadMore adds one.
     */
    private int page;
    private RelativeLayout progressBar;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private String menzhenId, doctorId, price;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doctorId = getIntent().getStringExtra("doctorId");
        menzhenId = getIntent().getStringExtra("menzhenId");
        initData();
        // Both requests use views bound in initView; they run independently and either may finish
        // first.
        docPingLun(true);
    }

    private void initData() {
        RetrofitUtils.createApi(KangZhiUserApi.class).menzhendocDetails(doctorId, menzhenId,
                new RetrofitUtils.ActivityCallback<MenZhenDocDetailsModel>(this) {
                    @Override
                    public void success(MenZhenDocDetailsModel menZhenDocModel, Response response) {
                        // The response is stored without a status check, and onClick reads it to
                        // decide whether ordering is allowed.
                        MenZhenDoctoerDetailsActivity.this.menZhenDocModel = menZhenDocModel;
                        ImageLoader.getInstance().displayImage(menZhenDocModel.data.touxiang, iv_buddy_msg_touxiang);
                        tv_buddy_user.setText(menZhenDocModel.data.name);
                        tv_zhicheng.setText(menZhenDocModel.data.zhicheng);
                        fmg_the_hospital_name.setText(menZhenDocModel.data.hospital_name + "  " + menZhenDocModel.data.keshi);
                        tv_shangchang.setText(menZhenDocModel.data.shanchanglingyu);
                        // isfull 0 only greys the button here and leaves it enabled; onClick
                        // checks the same flag and shows a toast instead of ordering.
                        if (menZhenDocModel.data.isfull == 0) {
                            xuanzhe_doc_btn.setText("该医生咨询已满");
                            xuanzhe_doc_btn.setTextColor(Color.WHITE);
                            xuanzhe_doc_btn.setBackgroundColor(0xffC9C9C9);
                        } else {
                            xuanzhe_doc_btn.setText("立即支付" + menZhenDocModel.data.price + "元");
                        }
                        // With at least one assistant the rows are built into layout_ll and the
                        // empty icon is hidden; a null or empty list shows the icon instead.
                        if (menZhenDocModel.data.assistant != null && menZhenDocModel.data.assistant.size() > 0) {
                            addExperts(layout_ll, menZhenDocModel.data.assistant);
                            no_yizhu_icon.setVisibility(View.GONE);
                        } else {
                            no_yizhu_icon.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Builds one inflated layout_yizhu row per assistant into g; removeAllViews first keeps a
     * second call from stacking duplicate rows. The row view fields are overwritten on each pass
     * and end up pointing at the last row built. A null list hides layout_ll instead.
     */
    public void addExperts(ViewGroup g, ArrayList<MenZhenDocDetailsModel.DocoDetalsData.Assistant> assistant) {
        if (assistant == null) {
            layout_ll.setVisibility(View.GONE);
        } else {
            g.removeAllViews();
            for (int i = 0; i < assistant.size(); i++) {
                View subView = LayoutInflater.from(this).inflate(
                        R.layout.layout_yizhu, g, false);
                yizhu_header1 = (RoundImageView) subView.findViewById(R.id.yizhu_header1);
                yizhu_name1 = (TextView) subView.findViewById(R.id.yizhu_name1);
                yizhu_host = (TextView) subView.findViewById(R.id.yizhu_host);
                MenZhenDocDetailsModel.DocoDetalsData.Assistant as_list = assistant.get(i);
                ImageLoader.getInstance().displayImage(as_list.thumb, yizhu_header1);
                // A sex value of "2" gets the 女 suffix; any other value gets 男.
                if (as_list.sex.equals("2")) {
                    yizhu_name1.setText(as_list.name + "  女");
                } else {
                    yizhu_name1.setText(as_list.name + "  男");
                }
                yizhu_host.setText(as_list.intro);
                g.addView(subView);
            }
        }
    }

    /**
     * true keeps the spinner hidden and false shows it until the request ends. The page is reset
     * to 1, so this always reloads from the first page and replaces the adapter rather than
     * appending to it.
     */
    private void docPingLun(boolean isRefresh) {
        if (isRefresh) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        page = 1;
        RetrofitUtils.createApi(KangZhiUserApi.class).docpinglunlist(doctorId, page, new RetrofitUtils.ActivityCallback<PingLunListModel>(this) {
            @Override
            public void success(PingLunListModel pingLunListModel, Response response) {
                progressBar.setVisibility(View.GONE);
                if (pingLunListModel.status == 10000) {
                    // An empty first page shows the no-comments image inside the header; any
                    // comments hide it.
                    if (pingLunListModel.data.size() == 0) {
                        no_pinglun.setVisibility(View.VISIBLE);
                    } else {
                        no_pinglun.setVisibility(View.GONE);
                    }
                    mAdapter = new DocDetailsAdapter(MenZhenDoctoerDetailsActivity.this, pingLunListModel.data);
                    doc_details_list.setAdapter(mAdapter);
                    // The arguments are whether the result is empty and whether more may follow,
                    // and a full page means exactly 10 items: 10 items give (false, true), 7 give
                    // (false, false) and 0 give (true, false), so auto-load continues only after a
                    // full page.
                    mLoadMoreListViewContainer.loadMoreFinish(pingLunListModel.data.size() == 0, pingLunListModel.data.size() == 10 ? true : false);
                    // Page 1 is done, so the next onLoadMore fetches page 2.
                    page = 2;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                no_pinglun.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_doc_details);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        userId = preferences.getString("preference_key_user_uid", "");
        doc_details_list = (ListView) findViewById(R.id.doc_details_list);
        progressBar = (RelativeLayout) findViewById(R.id.progressBar);

        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.setLoadMoreHandler(this);
        mLoadMoreListViewContainer.useDefaultFooter();
        // With auto-load on, the container calls onLoadMore when the list is scrolled to its end,
        // using the default footer set above.
        mLoadMoreListViewContainer.setAutoLoadMore(true);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.layout_doc_details_header, null);
        // The profile lives in a list header that is added before any adapter is set; isSelectable
        // false keeps taps on it from counting as item clicks. Its views are looked up from
        // headerView rather than from the activity.
        doc_details_list.addHeaderView(headerView, null, false);
        iv_buddy_msg_touxiang = (RoundImageView) headerView.findViewById(R.id.iv_buddy_msg_touxiang);
        tv_buddy_user = (TextView) headerView.findViewById(R.id.tv_buddy_user);
        tv_zhicheng = (TextView) headerView.findViewById(R.id.tv_zhicheng);
        fmg_the_hospital_name = (TextView) headerView.findViewById(R.id.fmg_the_hospital_name);
        tv_shangchang = (TextView) headerView.findViewById(R.id.tv_shangchang);
        dcotor_renzheng = (ImageView) headerView.findViewById(R.id.dcotor_renzheng);
        no_pinglun = (ImageView) headerView.findViewById(R.id.no_pinglun);
        no_yizhu_icon = (ImageView) headerView.findViewById(R.id.no_yizhu_icon);
        layout_ll = (LinearLayout) headerView.findViewById(R.id.layout_ll);

        title_return = (TextView) findViewById(R.id.title_return);
        title_name = (TextView) findViewById(R.id.title_name);
        xuanzhe_doc_btn = (Button) findViewById(R.id.xuanzhe_doc_btn);
        title_name.setText("医生详情");
        title_return.setOnClickListener(this);
        xuanzhe_doc_btn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstFlag) {
            docPingLun(false);
            isFirstFlag = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xuanzhe_doc_btn:
                // Before the profile request succeeds there is nothing to check or price, so the
                // tap is ignored.
                if (menZhenDocModel == null || menZhenDocModel.data == null) {
                    break;
                }
                if (menZhenDocModel.data.isfull == 0) {
                    showToast("该医生咨询已满,请选择其他医生");
                } else {
                    generateOrder();
                }
                break;
            case R.id.title_return:
                finish();
                break;
        }
    }

    private void generateOrder() {
        // Re-read on each order so a login done after this screen opened counts; without a uid the
        // login screen opens and no order is made.
        userId = preferences.getString("preference_key_user_uid", "");
        if (userId == null || userId.equals("")) {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("phone", "");
            startActivity(intent);
        } else {
            // The price sent comes from the loaded profile; the payment screen receives the price
            // returned with the new order.
            price = menZhenDocModel.data.price;
            RetrofitUtils.createApi(KangZhiUserApi.class).generateOrder(menzhenId, doctorId, userId,
                    price, new RetrofitUtils.ActivityCallback<MneZhenOrderModel>(this) {
                        @Override
                        public void success(MneZhenOrderModel mengZhenOrder, Response response) {
                            if (mengZhenOrder.status == 10000) {
                                intent = new Intent(MenZhenDoctoerDetailsActivity.this, MenZhenPaymentActivity.class);
                                intent.putExtra("price", mengZhenOrder.data.price);
                                intent.putExtra("order_sn", mengZhenOrder.data.order_sn);
                                intent.putExtra("menzhenId", menzhenId);
                                intent.putExtra("doctorId", doctorId);
                                startActivity(intent);
                            } else {
                                // Any status other than 10000 only shows the server's msg, and the
                                // user stays on this screen.
                                showToast(mengZhenOrder.msg);
                            }
                        }
                    });
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Uses the current page value; the first call after a successful refresh asks for page 2.
        RetrofitUtils.createApi(KangZhiUserApi.class).docpinglunlist(doctorId, page, new RetrofitUtils.ActivityCallback<PingLunListModel>(this) {
            @Override
            public void success(PingLunListModel goodFriend, Response response) {
                // Unlike docPingLun, no status check is made here: the returned items are appended
                // to the adapter built by the first page.
                pingLunListModel = goodFriend;
                mAdapter.addAll(goodFriend.data);
                mAdapter.notifyDataSetChanged();
                // The counter advances only on success, e.g. loading page 2 makes it 3, so a
                // failed load asks for the same page next time.
                page++;
                mLoadMoreListViewContainer.loadMoreFinish(goodFriend.data.size() == 0, goodFriend.data.size() == 10);
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                no_pinglun.setVisibility(View.GONE);
                // Reports the error to the load-more footer; page is left unchanged.
                mLoadMoreListViewContainer.loadMoreError(0, "");
            }
        });
    }
}
