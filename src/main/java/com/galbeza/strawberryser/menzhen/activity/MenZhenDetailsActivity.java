/*
 * Shows one clinic's details and its paged comment list in a single ListView, with the clinic info
 * inflated as a non-selectable header. onCreate reads the clinic id from the launching intent and
 * starts two independent requests. initData fills the header with prices, doctor rows, process
 * steps, related articles and the button state. pinlun loads comment page 1 and installs the
 * adapter. Scrolling to the bottom calls onLoadMore, which appends later pages to that same
 * adapter using the shared page counter, while clicks open doctor pages, the doctor list, a phone
 * dialog or an article page.
 */
package com.galbeza.strawberryser.menzhen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.homepage.activity.BannerWapActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.menzhen.adapter.MneZhenDetailsAdapter;
import com.galbeza.strawberryser.menzhen.model.PingLunListModel;
import com.galbeza.strawberryser.menzhen.model.XiangGuanMenZhenModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.widget.CallPhoneDialog;
import com.galbeza.strawberryser.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**门诊详情
 */
public class MenZhenDetailsActivity extends BaseActivity implements View.OnClickListener, LoadMoreHandler,AdapterView.OnItemClickListener
{
    private TextView title_return;
    private TextView title_name;
    private Button xuanzhe_doctoer;
    private String menzhenId; //门诊Id
    private ListView menzhen_detals_list;
    private  MneZhenDetailsAdapter mAdapter;
    private LoadMoreListViewContainer mLoadMoreListViewContainer; //加载更多
    private TextView related_menzhen; //门诊标题
    private TextView related_menzhen_details; //门诊内容
    private TextView menzhen_jiage; //门诊价格
    private TextView menzhen_yuanjia; //门诊原价
    private TextView xiangguan_details; //相关知识
    private ImageView menzhen_tehui;//优惠标记
    private RelativeLayout phon_call;
    /**
     * Static, so it is shared by every instance; while it is true, the next onResume reloads the
     * comment list from page 1 and then clears it.
     */
    public static boolean isFirstFlag = false;
    private RelativeLayout progressBar;
    private ImageView no_pinglun;
    /**
     * Next comment page to request: pinlun sets it to 1 and moves it to 2 on success, and each
     * successful onLoadMore advances it by one.
     */
    private int page;
    /**
     * Holds the most recent page returned by onLoadMore, and is only written there.
     */
    private PingLunListModel pingLunListModel;
    private GridView gridview1;
    private ImageView doc_prescribed;//处方标记
    private LinearLayout ll;
    private TextView tv_buddy_user;
    private TextView tv_user_zhiwu;
    private TextView fmg_good_at;
    private ImageView dcotor_renzheng;
    private TextView fmg_the_hospital_name;
    private LinearLayout menzhen_detals_ll;
    private RoundImageView iv_buddy_msg_touxiang;
    private LinearLayout layout_scroll;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both requests below send this id, and pinlun and initData touch views bound in initView,
        // so those views must already be bound when they run.
        menzhenId  = getIntent().getStringExtra("menzhenId");
        pinlun(true);
        initData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_menzhen_details);
        title_return = (TextView) findViewById(R.id.title_return);
        title_name = (TextView) findViewById(R.id.title_name);
        xuanzhe_doctoer= (Button) findViewById(R.id.xuanzhe_doctoer);
        menzhen_detals_list = (ListView) findViewById(R.id.menzhen_detals_list);
        progressBar = (RelativeLayout) findViewById(R.id.progressBar);
        // This activity becomes the handler, so onLoadMore runs when the user scrolls to the end
        // of the list.
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.setLoadMoreHandler(this);
        mLoadMoreListViewContainer.useDefaultFooter();
        // 设置自动加载属性
        mLoadMoreListViewContainer.setAutoLoadMore(true);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.item_menzhen_listheader, null);
        // Passing false keeps the header unselectable; with a header added, ListView positions
        // count it, which onItemClick relies on through getItemAtPosition.
        menzhen_detals_list.addHeaderView(headerView, null, false);
        menzhen_detals_ll = (LinearLayout) headerView.findViewById(R.id.menzhen_detals_ll);
        layout_scroll = (LinearLayout) headerView.findViewById(R.id.layout_scroll);
        findViewById(R.id.tuijian_doctoer).setOnClickListener(this);
        title_name.setText("草莓医生门诊");
        related_menzhen = (TextView) headerView.findViewById(R.id.related_menzhen);
        related_menzhen_details = (TextView) headerView.findViewById(R.id.related_menzhen_details);
        menzhen_jiage = (TextView) headerView.findViewById(R.id.menzhen_jiage);
        menzhen_yuanjia = (TextView) headerView.findViewById(R.id.menzhen_yuanjia);
        xiangguan_details = (TextView) headerView.findViewById(R.id.xiangguan_details);
        menzhen_tehui = (ImageView) headerView.findViewById(R.id.menzhen_tehui);
        no_pinglun = (ImageView) headerView.findViewById(R.id.no_pinglun);
        gridview1 = (GridView) headerView.findViewById(R.id.gridview1);
        phon_call = (RelativeLayout) headerView.findViewById(R.id.phon_call);
        menzhen_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        title_return.setOnClickListener(this);
        xuanzhe_doctoer.setOnClickListener(this);
        phon_call.setOnClickListener(this);
        menzhen_detals_list.setOnItemClickListener(this);

    }

    /**获取评论列表**/

    private void pinlun(boolean isRefresh) {

        // isRefresh true is the first load from onCreate and keeps the spinner hidden; false, from
        // onResume, shows it until a callback hides it.
        if (isRefresh) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Every call restarts paging from the first page and, on success, replaces the adapter, so
        // rows that onLoadMore appended are discarded.
        page=1;
        RetrofitUtils.createApi(KangZhiUserApi.class).pinlunlist(menzhenId , page, new RetrofitUtils.ActivityCallback<PingLunListModel>(this)
        {
            @Override
            public void success(PingLunListModel pingLunListModel, Response response) {
                progressBar.setVisibility(View.GONE);
                // Only a status of 10000 updates the list; any other status just leaves the
                // spinner hidden and the list as it was.
                if (pingLunListModel.status == 10000)
                {
                     // The no-comment image sits in the header, so it shows above an empty list
                     // when a page comes back with zero items.
                     if (pingLunListModel.data.size() == 0) {
                         no_pinglun.setVisibility(View.VISIBLE);
                    } else {
                         no_pinglun.setVisibility(View.GONE);
                    }

                    mAdapter = new MneZhenDetailsAdapter(MenZhenDetailsActivity.this, pingLunListModel.data);
                    menzhen_detals_list.setAdapter(mAdapter);
                    // The first argument says whether the page was empty, the second whether more
                    // may follow; only a full page of 10 allows another load, so 10 items keep
                    // onLoadMore active and 7 end paging.
                    mLoadMoreListViewContainer.loadMoreFinish(pingLunListModel.data.size() == 0, pingLunListModel.data.size() == 10);
                    page++;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request shows the no-comment image and keeps any adapter set earlier.
                no_pinglun.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void initData()
    {
        // Runs alongside pinlun; the two callbacks may finish in either order because they write
        // different views, apart from both hiding the spinner.
        RetrofitUtils.createApi(KangZhiUserApi.class).xiangguanMneZhen(menzhenId, new RetrofitUtils.ActivityCallback<XiangGuanMenZhenModel>(this)
        {
            @Override
            public void success(XiangGuanMenZhenModel xianguan, Response response)
            {
                progressBar.setVisibility(View.GONE);
                // As with the comments, only status 10000 fills the header; otherwise it keeps its
                // layout defaults.
                if (xianguan.status == 10000)
                {
                    related_menzhen.setText(xianguan.data.title);
                    related_menzhen_details.setText(xianguan.data.description);
                    // 有优惠
                    if (xianguan.data.is_tehui.equals("1"))
                    {
                        // A discount shows the badge, puts t_price as the price and the original
                        // price struck through beside it; for example price 200 and t_price 150
                        // show 150 with 200 crossed out.
                        menzhen_tehui.setVisibility(View.VISIBLE);
                        menzhen_yuanjia.setVisibility(View.VISIBLE);
                        menzhen_jiage.setText("¥ "+xianguan.data.t_price+"");
                        menzhen_yuanjia.setText(("¥ "+xianguan.data.price+""));
                    }
                    else
                    {
                        // Without a discount the badge and original price are hidden and price is
                        // the only price shown.
                        menzhen_tehui.setVisibility(View.GONE);
                        menzhen_yuanjia.setVisibility(View.GONE);
                        menzhen_jiage.setText("¥ "+xianguan.data.price+"");
                    }

                    xiangguan_details.setText("相关知识");


                    //添加专家view
                    if (xianguan.data.doctor != null) {
                        // Appends one row per doctor to the header's doctor container.
                        addExperts(menzhen_detals_ll, xianguan.data.doctor);

                    }

                    //流程
                    if (xianguan.data.flow != null) {
                        // Rebuilds the step strip from the flow list.
                        setLayout_scroll(layout_scroll,xianguan.data.flow );
                    }

                    //相关知识
                    if (xianguan.data.news.size() == 0) {
                        gridview1.setVisibility(View.GONE);// 没有数据,隐藏列表
                    } else {
                        updateNews(xianguan.data.news);
                    }

                    // 0表示集满了
                    if (xianguan.data.isfull == 0)
                    {
                        // When full, the button is greyed and disabled so its click never fires,
                        // and a broadcast carrying the clinic id is sent under that action string
                        // for any receiver registered for it.
                        xuanzhe_doctoer.setText("该门诊咨询已满,请选择其他门诊");
                        xuanzhe_doctoer.setTextColor(Color.WHITE);
                        xuanzhe_doctoer.setBackgroundColor(0xffc9c9c9);
                        xuanzhe_doctoer.setEnabled(false);
                        Intent intent = new Intent("com.galbeza.strawberryser.new_muns.fragment.MenZhenFragmeng");
                        intent.putExtra("menzhenId",menzhenId);
                        sendBroadcast(intent);

                    } else
                    {
                        // Re-enabling here lets a later response undo a full state.
                        xuanzhe_doctoer.setText("请选择医生");
                        xuanzhe_doctoer.setEnabled(true);
                    }


                }
            }
        });

    }

    /**
     * Fills the related-articles grid; each cell shows an article title and opens an in-app web
     * page for that article.
     */
    private void updateNews(final ArrayList<XiangGuanMenZhenModel.XiangGuanMenZhenData.News> news)
    {
        gridview1.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list counts as empty instead of throwing.
                return news == null ? 0 : news.size();
            }

            @Override
            public Object getItem(int position) {
                return news.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The id must be a numeric string, since Long.parseLong throws
                // NumberFormatException otherwise.
                return Long.parseLong(news.get(position).id);
            }

            @Override
            public View getView(int position, View convertView, final ViewGroup parent) {
                ViewHolder holder;
                // Recycled cells reuse the holder kept in their tag, so the layout is inflated
                // only for new cells.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = View.inflate(parent.getContext(), R.layout.item_baike_child2, null);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final XiangGuanMenZhenModel.XiangGuanMenZhenData.News item = news.get(position);
                holder.tv_name.setText(item.title);
                // The listener is set on every bind, so a recycled cell opens the article it now
                // shows rather than the one it showed before.
                holder.tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(parent.getContext(), BannerWapActivity.class);
                        // The web-view activity gets a news page address built from the article
                        // id, plus the title to display.
                        intent.putExtra("url", "http://app.example/wap/news?id=" + item.id);
                        intent.putExtra("name", "" + item.title);
                        startActivity(intent);
                    }
                });
                return convertView;
            }

            class ViewHolder {
                TextView tv_name;
            }
        });
    }



    /**
     * Inflates one expre_time row per doctor and appends it to parent, without removing rows
     * already there.
     */
    public void addExperts(LinearLayout parent, final ArrayList<XiangGuanMenZhenModel.XiangGuanMenZhenData.Doctor> doctoer) {
        if (doctoer==null)
        {
            // This hides the header's doctor container rather than the parent argument; initData
            // never takes this branch because it checks for null first.
            menzhen_detals_ll.setVisibility(View.GONE);
        } else {

            for (int i = 0; i < doctoer.size(); i++) {
            View board = LayoutInflater.from(this).inflate(R.layout.expre_time, parent, false);
            // These fields are overwritten on each pass and end up pointing at the last row's
            // views; each row is fully set up within its own pass.
            iv_buddy_msg_touxiang = (RoundImageView) board.findViewById(R.id.iv_buddy_msg_touxiang);
                tv_buddy_user = (TextView) board.findViewById(R.id.tv_buddy_user);
                tv_user_zhiwu = (TextView) board.findViewById(R.id.tv_user_zhiwu);
                fmg_good_at = (TextView) board.findViewById(R.id.fmg_good_at);
                fmg_the_hospital_name = (TextView) board.findViewById(R.id.fmg_the_hospital_name);
                dcotor_renzheng = (ImageView) board.findViewById(R.id.dcotor_renzheng);
                doc_prescribed = (ImageView) board.findViewById(R.id.doc_prescribed);
                ll = (LinearLayout) board.findViewById(R.id.ll);
                // The ll block of every row is hidden.
                ll.setVisibility(View.GONE);

                // setTextSize(float) uses sp units, so this is 12sp.
                fmg_the_hospital_name.setTextSize(12);

                // Captured as final so this row's click listener opens this doctor and not the
                // last one in the loop.
                final XiangGuanMenZhenModel.XiangGuanMenZhenData.Doctor doctors = doctoer.get(i);

            board.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either a non-null name or a non-null uid is enough to open the details page
                    // with this uid and the clinic id.
                    if (doctors.name != null || doctors.uid != null) {
                        Intent intent = new Intent(MenZhenDetailsActivity.this, MenZhenDoctoerDetailsActivity.class);
                        intent.putExtra("doctorId", doctors.uid);
                        intent.putExtra("menzhenId", menzhenId);
                        startActivity(intent);
                    }
                }
            });
            ImageLoader.getInstance().displayImage(doctors.headimg, iv_buddy_msg_touxiang);
            tv_buddy_user.setText(doctors.name);
            tv_user_zhiwu.setText(doctors.jobs);
            fmg_good_at.setText(doctors.jieshao);
            fmg_the_hospital_name.setText(doctors.hos_name + "  " + doctors.office_name);

            //专家
            if (doctors.auth_type.contains("专家")) {
                dcotor_renzheng.setImageResource(R.drawable.icon_doc_zhuanjia);
            } else {
                dcotor_renzheng.setImageResource(R.drawable.icon_doc_renzheng);
            }
            // 认证医生
            if (doctors.auth_type.contains("医生") && !doctors.auth_type.contains("专家")) {
                dcotor_renzheng.setImageResource(R.drawable.icon_doc_renzheng);
            } else if (!doctors.auth_type.contains("专家")) {
                dcotor_renzheng.setImageResource(R.drawable.icon_doc_renzheng);
            }

            // An ys_attribute containing "处方" shows the prescription mark; otherwise the mark is
            // hidden.
            if (doctors.ys_attribute.contains("处方")) {
                doc_prescribed.setImageResource(R.drawable.doc_prescribed);
            } else
                doc_prescribed.setVisibility(View.GONE);

            parent.addView(board);
        }
    }
}

    /**
     * Clears parent, then lays out one step view per flow entry in list order, each with connector
     * lines on both sides.
     */
    private void setLayout_scroll(LinearLayout parent, ArrayList<XiangGuanMenZhenModel.XiangGuanMenZhenData.Flow> flow) {
        parent.removeAllViews();
        if (flow != null) {
            if(flow.size()>0) {
                for (int i = 0; i < flow.size(); i++) {
                    View board = LayoutInflater.from(this).inflate(R.layout.item_socll_liucheng, parent, false);
                    // The outer ends lose their connectors: with 3 steps the first hides its left
                    // line, the last its right line and the middle keeps both, while a single step
                    // hides both.
                    if (i == 0) {
                        board.findViewById(R.id.line_left).setVisibility(View.INVISIBLE);
                    }

                    if (i == (flow.size() - 1)) {
                        board.findViewById(R.id.line_right).setVisibility(View.INVISIBLE);
                    }
                    TextView name = (TextView) board.findViewById(R.id.tv_name);
                    name.setText(flow.get(i).intro);
                    parent.addView(board);
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // pinlun(false) shows the spinner during this reload, and clearing the flag stops later
        // resumes from reloading again.
        if (isFirstFlag) {
            pinlun(false);
            isFirstFlag = false;
        }
    }

    @Override
    public void onClick(View v)
    {
        // title_return, xuanzhe_doctoer, phon_call and tuijian_doctoer are the views given this
        // listener in initView.
        switch (v.getId())
        {
            case R.id.title_return://返回
                finish();
                break;
            case R.id.xuanzhe_doctoer:// 选择医生

                // The button and tuijian_doctoer open the same doctor-list screen for this clinic.
                Intent intent_xuanzhedoc=new Intent(MenZhenDetailsActivity.this, MenZhenDoctoerActivity.class);
                intent_xuanzhedoc.putExtra("menzhenId",menzhenId);
                startActivity(intent_xuanzhedoc);

                break;
            case R.id.phon_call:

                CallPhoneDialog dialog = new CallPhoneDialog(this) {

                    @Override
                    public void confirmMethod() {
                        // The dialog is dismissed before the call screen starts.
                        dismiss();
                        callPhone("400-000-0000");
                    }
                };
                dialog.setContentStr("400-000-0000");
                dialog.show();
                dialog.setDialogSize();
                break;
            case R.id.tuijian_doctoer://更多推荐医生
                Intent intent_doc=new Intent(MenZhenDetailsActivity.this, MenZhenDoctoerActivity.class);
                intent_doc.putExtra("menzhenId",menzhenId);
                startActivity(intent_doc);
                break;
        }
    }

    // 打电话
    private void callPhone(String phoneNumber) {
        // ACTION_CALL places the call straight away instead of opening the dialer, and Android
        // requires the CALL_PHONE permission for it.
        Intent intent = new Intent();
        //指定动作
        intent.setAction(Intent.ACTION_CALL);
        //设置数据
        intent.setData(Uri.parse("tel:" + phoneNumber));
        //启动打电话的界面
        startActivity(intent);

    }

    //加载更多
    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer)
    {
        // Requests the page the counter points at; mAdapter must already exist, which holds only
        // after pinlun has succeeded once.
        RetrofitUtils.createApi(KangZhiUserApi.class).pinlunlist(menzhenId,page, new RetrofitUtils.ActivityCallback<PingLunListModel>(this) {
            @Override
            public void success(PingLunListModel pingLunListModel, Response response) {
                if (pingLunListModel.status == 10000) {
                    MenZhenDetailsActivity.this.pingLunListModel = pingLunListModel;
                    mAdapter.addAll(pingLunListModel.data);
                    mAdapter.notifyDataSetChanged();
                    // The counter advances only on success, so a failed page is requested again on
                    // the next attempt.
                    page++;
                    boolean isEmpty = (pingLunListModel.data.size() == 0);
                    // Same rule as the first page: only a full page of 10 keeps further loading
                    // on.
                    mLoadMoreListViewContainer.loadMoreFinish(isEmpty, pingLunListModel.data.size() == 10);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Puts the container into its error state so the footer stops loading.
                mLoadMoreListViewContainer.loadMoreError(0, "");
            }
        });
        }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // getItemAtPosition goes through ListView's header-aware adapter, so position maps to the
        // right comment; the header is unselectable and never reaches here.
        PingLunListModel.PingLunListData pingLunListModel = (PingLunListModel.PingLunListData) parent.getItemAtPosition(position);
        // A comment row leads to the details page of the doctor it concerns, together with this
        // clinic's id.
        String doctorId = pingLunListModel.doctor_id;
        Intent intent=new Intent(MenZhenDetailsActivity.this,MenZhenDoctoerDetailsActivity.class);
        intent.putExtra("doctorId",doctorId);
        intent.putExtra("menzhenId",menzhenId);
        startActivity(intent);

    }
}
