/*
 * Shows the signed-in user's current service orders in a pull-to-refresh list, and opens the
 * screen that fits a tapped order's kind and status. The list reloads through getDataList from
 * three places: the pull handler set up in initView, an automatic refresh shortly after each
 * onResume, and any incoming chat message while the listener registered in onResume is attached.
 * onItemClick maps the row's order_str to an order type 1 to 4, or to the clinic screens. isorder
 * then fetches that order's details from the server, and its callback picks the target activity
 * from the order type and the row's status_str. Rows and taps share listData, so the position in
 * onItemClick indexes the list most recently bound to the adapter.
 */
package com.galbeza.strawberryser.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.ChatMsgActivity;
import com.galbeza.strawberryser.homepage.activity.GraphicContentActivity;
import com.galbeza.strawberryser.homepage.activity.MakeAppointmentFailActivity;
import com.galbeza.strawberryser.homepage.activity.MakeAppointmentSuccess;
import com.galbeza.strawberryser.homepage.activity.MakeSuccessActivity;
import com.galbeza.strawberryser.homepage.activity.NoQiangdaActivity;
import com.galbeza.strawberryser.homepage.activity.ThePhoneIsConnectedActivity;
import com.galbeza.strawberryser.huanxinchat.newversion.ui.ChatActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.menzhen.SuffererBaseInfoActivity;
import com.galbeza.strawberryser.menzhen.activity.TreatmentHistoryActivity;
import com.galbeza.strawberryser.model.DocotorDetalisModel;
import com.galbeza.strawberryser.model.IsOrederModel;
import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.service.adapter.NowServiceListAdapter;
import com.galbeza.strawberryser.service.model.NowService;
import com.galbeza.strawberryser.service.model.NowServiceDate;
import com.galbeza.strawberryser.utils.PhoneUtils;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Receives list taps through onItemClick; the LoadMoreHandler callback is declared but the list
 * gets all of its rows from getDataList.
 */
public class NowServiceFragment extends Fragment implements
        AdapterView.OnItemClickListener,LoadMoreHandler {
    /**
     * Doctor id of the most recently tapped row, set in onItemClick and passed on to isorder as
     * doctor_id.
     */
    private String doctorId;

    private NowServiceListAdapter adapter;
    /**
     * Backing list for every adapter built here. getDataList clears and refills this same
     * instance, and onItemClick reads it by position, so both must keep referring to this one
     * list.
     */
    private List<NowService> listData=new ArrayList<NowService>();
    private ListView mListView;
    private AQuery aq;
    private Activity activity;
    private String userId;
    private LinearLayout now_no_data;
    private String yuyueTime;
    private String username;
    private String time;
    protected IsOrederModel isoder;
    private DocotorDetalisModel detalis=new DocotorDetalisModel();
    private String tele;
    /**
     * Second comma-separated part of a registration row's ask_content. onItemClick sets it just
     * before isorder(4, ...), and that call's callback reads it later for the "time" extra, so the
     * value belongs to the last registration row tapped.
     */
    private String times;
    private ArrayList<String> ivs=new ArrayList<String>();
    /**
     * Equals the order type onItemClick passes for "图文咨询" rows, and it is the constant isorder
     * compares against for its first routing branch.
     */
    public static final int TUWEN_ZIXUN=1;
    public static final int PRIVATE_DOCOTER=2;

    /**
     * Chat listener, recreated in every onResume and removed in onStop and onDestroy, so only the
     * instance registered most recently is ever attached.
     */
    EMMessageListener msgListener;

    /**
     * Builds a fragment with an empty argument bundle; nothing in this class reads arguments back,
     * so every instance starts the same way.
     */
    public static NowServiceFragment getInstance() {
        NowServiceFragment fragment = new NowServiceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container at inflate time.
        View view=inflater.inflate(R.layout.fragment_now_service,null);
        now_no_data = (LinearLayout) view.findViewById(R.id.now_no_data);
        mListView = (ListView) view.findViewById(R.id.find_doctor_listview);
        // The pull frame has to be found here, because initView configures it and onResume posts
        // the auto refresh on it, and both run after this method.
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_scroll_content);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached before initView, because initView reads SharedPreferences through it, and
        // getDataList later builds adapters with it.
        activity = getActivity();
        // Runs after onCreateView has assigned the views, which initView configures directly.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册消息监听者
        msgListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                //收到消息
                getDataList();
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                //收到透传消息
            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> messages) {
                //收到已读回执
            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> message) {
                //收到已送达回执
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                //消息状态变动
            }
        };

        // Registered on each resume; onStop removes it again, so incoming messages trigger reloads
        // only between onResume and onStop.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        // Posted on the frame's queue with a 100 ms delay. autoRefresh then calls the handler's
        // onRefreshBegin, which runs getDataList, so the list is fetched again every time the
        // fragment resumes.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        //清除聊天消息监听者
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Loads the cached user fields and configures pull-to-refresh and the tap listener. It needs
     * activity and the views from onCreateView already set, and it runs once per
     * onActivityCreated.
     */
    private void initView() {

        // 记录用户的信息
        SharedPreferences preferencesb = PreferenceManager
                .getDefaultSharedPreferences(activity);
        // Each key falls back to an empty string when absent. userId is passed unchanged to both
        // getMyNowService and isOrder, so an empty value still reaches the server.
        userId = preferencesb.getString("preference_key_user_uid", "");
        username = preferencesb.getString("preference_key_user_nickname", "");
        tele = preferencesb.getString("preference_key_user_mobile", "");
        // 下拉刷新和加载
        // 来设置下拉刷新的控件
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        //进行监听
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //请求网络数据
                getDataList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when mListView cannot scroll further up, so dragging down in
                // the middle of the list scrolls the list instead of starting a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        //比例
        mPtrFrame.setResistance(1.7f);
        //比例
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        //回弹时间
        mPtrFrame.setDurationToClose(200);
        //回弹时间
        mPtrFrame.setDurationToCloseHeader(1000);
        //松手后才刷新
        mPtrFrame.setPullToRefresh(false);
        //横向滑动时不触发下拉
        mPtrFrame.disableWhenHorizontalMove(true);

        //最后是否保留header
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        // Taps reach onItemClick, which resolves the row by indexing listData with the tapped
        // position.
        mListView.setOnItemClickListener(this);
    }



    /**
     * Fetches the order details behind a tapped row while a progress dialog is shown, then routes
     * on the pair (order_type, status_str) once the reply has status 10000. Types 1 and 3 open
     * ChatActivity, GraphicContentActivity or ChatMsgActivity. Type 2 opens
     * ThePhoneIsConnectedActivity with a state code, and type 4 opens one of three appointment
     * screens. A status that a type does not list starts nothing, and only doctor_id, user_id,
     * order_type and doctor_name are sent in the request.
     */
    private void isorder(final int order_type, String doctor_id,
                         String user_id, String doctor_name, final String status_str, final String dingdanId, String price,
                         final boolean servertype, final String askid, final ArrayList<String> ask_img,final String ask_content,final String ask_type) {
        // Opened before the request; success closes it first, before any branch runs.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(activity,"正在加载,请稍等...");
        RetrofitUtils.createApi(KangZhiUserApi.class).isOrder(doctor_id,user_id,order_type,doctor_name,new RetrofitUtils.ActivityCallback<IsOrederModel>(getActivity()) {
            @Override
            public void success(IsOrederModel isoder, Response response) {
                ProgressDialogUtils.Close(dialog);
                // Only 10000 leads to navigation; any other status closes the dialog and leaves
                // the user on this list.
                if (isoder.status==10000){
                    getInstance().isoder=isoder;
                    // status_str comes from the tapped row, not from the reply, so the row's label
                    // decides the branch while the reply supplies the extras.
                    if (order_type == TUWEN_ZIXUN) {
                        if (status_str.equals("未回复")) {

                            Intent intent = new Intent(getActivity(),
                                    ChatActivity.class);
                            // ask_type "4" turns the consult type into 4 and any other value keeps
                            // 1. ask_type must be non-null here because equals is called on it.
                            if (ask_type.equals("4")){
                                intent.putExtra("zixunType",4);
                            }else {

                                intent.putExtra("zixunType",1);
                            }
                            // The userId extra is taken from the reply's doc_hid, not from this
                            // fragment's userId field; ChatActivity also gets the doctor card
                            // fields plus askid and the row's question text and images.
                            intent.putExtra("userId", isoder.data.doc_hid);
                            intent.putExtra("expert_name", isoder.data.docinfo.name);
                            intent.putExtra("userimg",isoder.data.docinfo.headimg);
                            intent.putExtra("hid", isoder.data.hid);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            intent.putExtra("price", isoder.data.docinfo.price);
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("ordersn", isoder.data.ordersn);
                            intent.putExtra("orderid", isoder.data.orderid);
                            intent.putExtra("askid",askid);
                            intent.putExtra("ack_content","");
                            intent.putExtra("doctor_id",isoder.data.docinfo.docid);
                            intent.putStringArrayListExtra("images",ivs);
                            intent.putExtra("ask_img",ask_img);
                            intent.putExtra("ask_content",ask_content);
                            startActivity(intent);

                        } else if (status_str.equals("未提问")) {

                            // A consult that has no question yet opens the question screen with
                            // zixunType 1, the doctor card, orderid and hid, but no askid.
                            Intent intent = new Intent(getActivity(),
                                    GraphicContentActivity.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            intent.putExtra("price", isoder.data.docinfo.price);
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("orderid", isoder.data.orderid);  // 订单id
                            intent.putExtra("hid", isoder.data.hid);
                            intent.putExtra("doctor_id",isoder.data.docinfo.docid);
                            intent.putExtra("zixunType", 1);
                            startActivity(intent);

                        } else if (status_str.equals("已回复")) {

                            Intent intent = new Intent(getActivity(),
                                    ChatActivity.class);
                            if (ask_type.equals("4")){
                                intent.putExtra("zixunType",4);
                            }else {

                                intent.putExtra("zixunType",1);
                            }
                            intent.putExtra("userId", isoder.data.doc_hid);
                            intent.putExtra("expert_name", isoder.data.docinfo.name);
                            intent.putExtra("userimg", isoder.data.docinfo.headimg);
                            intent.putExtra("hid", isoder.data.hid);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            intent.putExtra("price", isoder.data.docinfo.price);
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("ordersn", isoder.data.ordersn);
                            intent.putExtra("orderid", isoder.data.orderid);
                            intent.putExtra("askid",askid);
                            intent.putExtra("ack_content","");
                            intent.putExtra("ask_content",ask_content);
                            intent.putExtra("doctor_id",isoder.data.docinfo.docid);
                            intent.putStringArrayListExtra("images",ivs);
                            intent.putExtra("ask_img",ask_img);

                            startActivity(intent);

                        } else if (status_str.equals("已失败")) {

                            // Both "已失败" and "已完成" open the stored conversation through
                            // intentLaunch, using the askid from the server reply rather than the
                            // row's askid parameter.
                            intentLaunch(isoder.data.askid);
                        } else if (status_str.equals("已完成")) {

                            intentLaunch(isoder.data.askid);
                        }
                    }

                    // Phone orders always open ThePhoneIsConnectedActivity, and only the state
                    // extra differs by status: "已完成" 0, "正在预约" 1, "正在进行" 2, "未接通" 3, "失败" 4.
                    if (order_type == 2) {

                        if (status_str.equals("已完成")) {
                            Intent intent = new Intent(getActivity(),
                                    ThePhoneIsConnectedActivity.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            // The price is sent already formatted, so a price of "3" arrives as
                            // "3元/分钟".
                            intent.putExtra("price", isoder.data.docinfo.price+"元/分钟");
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("tele", isoder.data.data.mobile);
                            // whenlong goes through integer division by 60, so "150" becomes "2"
                            // and "59" becomes "0". A null or non-numeric value makes
                            // Integer.parseInt throw inside the callback.
                            intent.putExtra("whenlong", String.valueOf(Integer.parseInt(isoder.data.data.whenlong) / 60));
                            intent.putExtra("yuyuetime", isoder.data.data.yuyuetime);
                            intent.putExtra("order_sn", isoder.data.ordersn);
                            intent.putExtra("orderid", isoder.data.orderid);
                            // servertype comes from the tapped row, not from the reply.
                            intent.putExtra("servertype", servertype);
                            intent.putExtra("state", 0);
                            startActivity(intent);
                        } else if (status_str.equals("未接通")) {

                            Intent intent = new Intent(getActivity(),
                                    ThePhoneIsConnectedActivity.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            intent.putExtra("price", isoder.data.docinfo.price+"元/分钟");
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("tele", isoder.data.data.mobile);
                            intent.putExtra("whenlong", String.valueOf(Integer.parseInt(isoder.data.data.whenlong)/ 60));
                            intent.putExtra("yuyuetime", isoder.data.data.yuyuetime);
                            intent.putExtra("order_sn", isoder.data.ordersn);
                            intent.putExtra("orderid", isoder.data.orderid);
                            intent.putExtra("servertype", servertype);
                            intent.putExtra("state", 3);
                            startActivity(intent);

                        } else if (status_str.equals("正在进行")) {

                            // The in-progress case sends no use_sum extra, while the completed and
                            // unconnected cases do.
                            Intent intent = new Intent(getActivity(),
                                    ThePhoneIsConnectedActivity.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("price", isoder.data.docinfo.price+"元/分钟");
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("tele", isoder.data.data.mobile);
                            intent.putExtra("whenlong", String.valueOf(Integer.parseInt(isoder.data.data.whenlong) / 60));
                            intent.putExtra("orderid", isoder.data.orderid);
                            intent.putExtra("yuyuetime", isoder.data.data.yuyuetime);
                            intent.putExtra("order_sn", isoder.data.ordersn);
                            intent.putExtra("orderid", isoder.data.orderid);
                            intent.putExtra("servertype", servertype);
                            intent.putExtra("state", 2);
                            startActivity(intent);

                        } else if (status_str.equals("正在预约")) {

                            Intent intent = new Intent(getActivity(),
                                    ThePhoneIsConnectedActivity.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("price", isoder.data.docinfo.price+"元/分钟");
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("orderid", isoder.data.orderid);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("tele", isoder.data.data.mobile);
                            intent.putExtra("whenlong", String.valueOf(Integer.parseInt(isoder.data.data.whenlong) / 60));
                            intent.putExtra("yuyuetime", isoder.data.data.yuyuetime);
                            intent.putExtra("order_sn", isoder.data.ordersn);
                            // This second orderid put replaces the server orderid from the earlier
                            // put with the row's dingdanId, because a later putExtra with the same
                            // key overwrites the earlier value.
                            intent.putExtra("orderid", dingdanId);
                            intent.putExtra("servertype", servertype);
                            intent.putExtra("state", 1);
                            startActivity(intent);

                        } else if (status_str.equals("失败")) {

                            // The failure case sends no yuyuetime, order_sn or orderid extras,
                            // unlike the other phone states.
                            Intent intent = new Intent(getActivity(),
                                    ThePhoneIsConnectedActivity.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            intent.putExtra("price", isoder.data.docinfo.price+"元/分钟");
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("whenlong", String.valueOf(Integer.parseInt(isoder.data.data.whenlong) / 60));
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("tele", isoder.data.data.mobile);
                            intent.putExtra("servertype", servertype);
                            intent.putExtra("state", 4);
                            startActivity(intent);

                        }

                    }
                    // Private-doctor orders follow the type 1 routing with a default zixunType of
                    // 2; here the expiry status string is "已失效" rather than "已失败".
                    if (order_type == 3) {

                        if (status_str.equals("未回复")) {

                            Intent intent = new Intent(getActivity(),
                                    ChatActivity.class);
                            if (ask_type.equals("4")){
                                intent.putExtra("zixunType",4);
                            }else {

                                intent.putExtra("zixunType",2);
                            }
                            intent.putExtra("userId", isoder.data.doc_hid);
                            intent.putExtra("expert_name", isoder.data.docinfo.name);
                            intent.putExtra("userimg", isoder.data.docinfo.headimg);
                            intent.putExtra("hid", isoder.data.hid);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            intent.putExtra("price", isoder.data.docinfo.price);
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("ordersn", isoder.data.ordersn);
                            intent.putExtra("orderid", isoder.data.orderid);
                            intent.putExtra("askid",askid);
                            intent.putExtra("ack_content","");
                            intent.putExtra("ask_content",ask_content);
                            intent.putExtra("doctor_id",isoder.data.docinfo.docid);
                            intent.putStringArrayListExtra("images",ivs);
                            // This unanswered chat gets no ask_img extra, unlike the type 1 chat
                            // intents.
                            startActivity(intent);

                        } else if (status_str.equals("未提问")) {

                            Intent intent = new Intent(getActivity(),
                                    GraphicContentActivity.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            intent.putExtra("price", isoder.data.docinfo.price);
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("orderid", isoder.data.orderid);  // 订单id
                            intent.putExtra("hid", isoder.data.hid);
                            intent.putExtra("doctor_id",isoder.data.docinfo.docid);
                            intent.putExtra("zixunType", 2);
                            startActivity(intent);

                        } else if (status_str.equals("已回复")) {
                            // Here zixunType is set after the other extras, and ask_img and
                            // ask_content are not sent.
                            Intent intent = new Intent(getActivity(),
                                    ChatActivity.class);
                            intent.putExtra("userId", isoder.data.doc_hid);
                            intent.putExtra("expert_name", isoder.data.docinfo.name);
                            intent.putExtra("userimg", isoder.data.docinfo.headimg);
                            intent.putExtra("hid", isoder.data.hid);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            intent.putExtra("price", isoder.data.docinfo.price);
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("ordersn", isoder.data.ordersn);
                            intent.putExtra("orderid", isoder.data.orderid);
                            intent.putExtra("askid",askid);
                            if (ask_type.equals("4")){
                                intent.putExtra("zixunType",4);
                            }else {

                                intent.putExtra("zixunType",2);
                            }
                            intent.putExtra("ack_content","");
                            intent.putExtra("doctor_id",isoder.data.docinfo.docid);
                            intent.putStringArrayListExtra("images",ivs);

                            startActivity(intent);

                        }else if (status_str.equals("已失效")) {

                            intentLaunch(isoder.data.askid);
                        }else if (status_str.equals("已完成")) {

                            intentLaunch(isoder.data.askid);
                        }
                    }

                    // Registration orders take the time from the times field set in onItemClick
                    // and the orderid from the row's dingdanId, and they append "元/次" to the
                    // price, so "50" becomes "50元/次".
                    if (order_type == 4) {
                        if (status_str.equals("预约确认中")) {

                            Intent intent = new Intent(getActivity(),
                                    MakeAppointmentSuccess.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            intent.putExtra("price", isoder.data.docinfo.price+"元/次");
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("username", isoder.data.data.username);
                            intent.putExtra("tele", isoder.data.data.mobile);
                            intent.putExtra("time", times);
                            intent.putExtra("hospital", isoder.data.docinfo.yname);
                            intent.putExtra("order_sn", isoder.data.ordersn);
                            intent.putExtra("orderid", dingdanId);
                            // Only the pending-confirmation screen receives a type extra, and it
                            // is always 0.
                            intent.putExtra("type", 0);
                            startActivity(intent);

                        } else if (status_str.equals("预约成功")) {

                            Intent intent = new Intent(getActivity(),
                                    MakeSuccessActivity.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            intent.putExtra("price", isoder.data.docinfo.price+"元/次");
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("username", isoder.data.data.username);
                            intent.putExtra("tele", isoder.data.data.mobile);
                            intent.putExtra("time", times);
                            intent.putExtra("hospital", isoder.data.docinfo.yname);
                            intent.putExtra("order_sn", isoder.data.ordersn);
                            intent.putExtra("orderid", dingdanId);
                            startActivity(intent);

                        } else if (status_str.equals("预约失败")) {

                            // The failed-appointment screen receives the same extras as the
                            // success screen.
                            Intent intent = new Intent(getActivity(),
                                    MakeAppointmentFailActivity.class);
                            intent.putExtra("id", isoder.data.docinfo.id);
                            intent.putExtra("name", isoder.data.docinfo.name);
                            intent.putExtra("hangyezhicheng", isoder.data.docinfo.hangyezhicheng);
                            intent.putExtra("headimg", isoder.data.docinfo.headimg);
                            intent.putExtra("yname", isoder.data.docinfo.yname);
                            intent.putExtra("office_name", isoder.data.docinfo.office_name);
                            intent.putExtra("use_sum", isoder.data.docinfo.use_sum);
                            intent.putExtra("price", isoder.data.docinfo.price+"元/次");
                            intent.putExtra("shengname", isoder.data.docinfo.shengname);
                            intent.putExtra("cityname", isoder.data.docinfo.cityname);
                            intent.putExtra("hospital_address", isoder.data.docinfo.hospital_address);
                            intent.putExtra("yphone", isoder.data.docinfo.mobile);
                            intent.putExtra("username", isoder.data.data.username);
                            intent.putExtra("tele", isoder.data.data.mobile);
                            intent.putExtra("time", times);
                            intent.putExtra("hospital", isoder.data.docinfo.yname);
                            intent.putExtra("order_sn", isoder.data.ordersn);
                            intent.putExtra("orderid", dingdanId);
                            startActivity(intent);

                        }
                    }
                }
            }
        });


    }

    /**
     * Reloads the current service list. With no network it shows a toast and ends any running
     * pull-to-refresh.
     */
    private void getDataList() {
        // The network is checked first so that the offline path can still end a running pull with
        // refreshComplete; otherwise the header would stay open.
        if (!IsHaveNetWork.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(),R.string.connect_failuer_toast,Toast.LENGTH_LONG).show();
            mPtrFrame.refreshComplete();
        } else {
            Log.i("get",userId+"---"+PhoneUtils.getVersion(getActivity()));
            // Sends the stored userId and the app version from PhoneUtils; the reply's data list
            // replaces the whole contents of listData.
            RetrofitUtils.createApi(KangZhiUserApi.class).getMyNowService(userId, PhoneUtils.getVersion(getActivity()),new RetrofitUtils.ActivityCallback<NowServiceDate>(getActivity()) {

                @Override
                public void success(NowServiceDate sendmsg, Response response) {
                    // Closes the refresh header as soon as any reply arrives, before the status
                    // check, so a status other than 10000 closes it but leaves the old rows and
                    // adapter in place.
                    NowServiceFragment.this.mPtrFrame.refreshComplete();
                    if (sendmsg.getStatus() == 10000) {
                        // The adapter is rebuilt each time from the refilled list. On an empty
                        // result the old rows are cleared, and the empty view shows only
                        // when the adapter has no items.
                        if (sendmsg.getData().size()>0) {
                            // The placeholder is hidden directly here; an empty view attached by
                            // an earlier empty reply stays registered with the ListView.
                            now_no_data.setVisibility(View.GONE);
                            listData.clear();
                            listData.addAll(sendmsg.getData());
                            adapter = new NowServiceListAdapter(activity, listData);
                            mListView.setAdapter(adapter);
                        }else{
                            listData.clear();
                            adapter = new NowServiceListAdapter(activity, listData);
                            mListView.setAdapter(adapter);
                            // Attaching the placeholder as the empty view lets the ListView show
                            // it while the adapter holds no rows and hide it again once rows
                            // return.
                            mListView.setEmptyView(now_no_data);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the tapped row and dispatches by order_str. "图文咨询" goes to type 1, or to
     * NoQiangdaActivity when doctor_name is empty; "电话咨询" goes to 2, "私人医生" to 3 and "预约挂号" to 4.
     * Any other label opens a clinic screen chosen by patient_fill.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes listData directly, which holds because every adapter set on mListView
        // is built over this same list.
        NowService mNowService = listData.get(position);
        // docotor_id
        doctorId = mNowService.getDoctor_id();
        String doctor_name = mNowService.getDoctor_name();
        String order_str = mNowService.getOrder_str();
        String status_str = mNowService.getStatus_str();
        String dingdanId = mNowService.getId();
        String price = mNowService.getPrice();
        String askid = mNowService.getAskid();
        String ask_content = mNowService.getAsk_content();
        String ask_type = mNowService.getAsk_type();
        // Read as a public field rather than through a getter; it is only forwarded to isorder for
        // the phone screens.
        boolean servertype = mNowService.servertype;
        ArrayList<String> ask_img = mNowService.getAsk_img();
        // order_str must be non-null here, and for this branch doctor_name as well, because equals
        // is called on them.
        if (order_str.equals("图文咨询")) {
            if (doctor_name.equals("")) {

                // An empty doctor_name skips the server call entirely and passes only the row id,
                // as dingdanId, to NoQiangdaActivity.
                Intent in = new Intent(activity, NoQiangdaActivity.class);
                in.putExtra("dingdanId", dingdanId);
                startActivity(in);

            } else {

                isorder(1, doctorId, userId, doctor_name, status_str, dingdanId, price, servertype,askid,ask_img,ask_content,ask_type);
            }

        } else if (order_str.equals("电话咨询")) {

            isorder(2, doctorId, userId, doctor_name, status_str, dingdanId, price, servertype,askid,ask_img,ask_content,ask_type);

        } else if (order_str.equals("私人医生")) {

            isorder(3, doctorId, userId, doctor_name, status_str, dingdanId, price, servertype,askid,ask_img,ask_content,ask_type);

        } else if (order_str.equals("预约挂号")) {
            // ask_content must contain a comma: "A,B" leaves times as "B". Without one, split
            // returns a single element and index 1 throws ArrayIndexOutOfBoundsException before
            // isorder runs.
            times=listData.get(position).getAsk_content();
            String s = new String(times);
            times = s.split(",")[1];
            isorder(4, doctorId, userId, doctor_name, status_str, dingdanId, price, servertype,askid,ask_img,ask_content,ask_type);
        } else {
            // 患者已填写信息则进入就诊记录，否则跳转到患者基本信息页面
            if(mNowService.getPatient_fill()){
                // The history screen gets clinic id, doctor id, order sn, chatroom id and clinic
                // name from the row, with false as the final argument.
                TreatmentHistoryActivity.launchActivity(getActivity(),mNowService.getClinic_id(),mNowService.getDoctor_id(),mNowService.getOrder_sn(),mNowService.getChatroom_id(),mNowService.getClinic_name(),false);
            }else{
                // The base-info screen gets only clinic id, doctor id and order sn from the row.
                SuffererBaseInfoActivity.launchActivity(getActivity(), mNowService.getClinic_id(), mNowService.getDoctor_id(), mNowService.getOrder_sn());
            }

        }
    }
    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {

    }
    /**
     * Opens the conversation for one ask id with myService set to true. It is called only from
     * isorder's callback for finished or failed consults, and it uses getActivity(), so the
     * fragment must still be attached when the reply arrives.
     */
    private void intentLaunch(String id) {
        Intent intent = new Intent(getActivity(), ChatMsgActivity.class);
        intent.putExtra("ask_id", id);
        intent.putExtra("myService", true);
        getActivity().startActivity(intent);
    }
}
