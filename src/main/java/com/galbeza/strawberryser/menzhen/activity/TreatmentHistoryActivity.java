/*
 * Shows a paged list of treatment records for one clinic order, loaded by getData with
 * pull-to-refresh and automatic load-more. launchActivity passes the clinic, doctor, order and
 * group ids as intent extras, and every server request then reuses them. The finished flag decides
 * whether the bottom action bar or the chat-history link is shown. After a page loads, the
 * server's flags may open a comment dialog. Its callbacks either submit a rating or ask the server
 * to stop showing the dialog. Both the title back button and the hardware back key open
 * MySericeActivity before closing this screen.
 */
package com.galbeza.strawberryser.menzhen.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.homepage.activity.ChatMsgActivity;
import com.galbeza.strawberryser.homepage.activity.MySericeActivity;
import com.galbeza.strawberryser.huanxinchat.newversion.ui.ChatActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.menzhen.adapter.TreatmentHistoryAdapter;
import com.galbeza.strawberryser.menzhen.model.HistoryModel;
import com.galbeza.strawberryser.menzhen.model.StatusModel;
import com.galbeza.strawberryser.menzhen.model.TreatHistoryModel;
import com.galbeza.strawberryser.menzhen.widget.CommentDialog;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.Utils;
import com.galbeza.strawberryser.widget.MyPtrClassicFrameLayout;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 诊疗记录页面
 */

public class TreatmentHistoryActivity extends BaseActivity implements LoadMoreHandler{

    /**
     * These fields are filled by the view binder in onCreate and set back to null when it unbinds.
     */
    @BindView(R.id.title_return)
    TextView titleReturn;
    @BindView(R.id.treatment_history_listview)
    ListView mListView;
    @BindView(R.id.title_name)
    TextView  title_name;
    @BindView(R.id.zixun_doctor_text)
    RelativeLayout suffererConfirmBtn;
    @BindView(R.id.update_bingqing_text)
    TextView updateBingliTv;
    @BindView(R.id.news_img)
    ImageView redPointImage;
    @BindView(R.id.ptr_scroll_content)
    MyPtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.loadmore)
    LoadMoreListViewContainer mLoadMoreListViewContainer;
    @BindView(R.id.bottom_layout)
    LinearLayout bottmoLinearlayout;
    @BindView(R.id.show_chat_history)
    TextView showChatHistoryTv;


    /**
     * Read once in onCreate from the intent extras; a missing extra leaves the field null.
     */
    private  String mClinicId;
    private  String mDoctorId;
    private  String mClinicOrderSn;
    private  String mgroup_id;
    private String clinic_name;

    /**
     * The adapter shares this list, so getData changes it in place and then notifies the adapter.
     */
    List<HistoryModel> models = new ArrayList<>();
    TreatmentHistoryAdapter adapter;
    /**
     * 1-based page number; onLoadMore advances it, and failures or a refresh move it back.
     */
    int mCurrentPage = 1;
    /**
     * Compared with the server's is_popup value to decide whether the comment dialog may open.
     */
    private static final String isShowCommentFlag = "0";
    boolean orderIsFinishFlag;


    /**
     * The extra keys written here must match the ones read in onCreate; isFinish is stored under
     * "isfinish".
     */
    public  static void launchActivity(Context context,String clinic_id,String doctor_id,String clinic_order_sn,String chatroom_id,String clinic_name,boolean isFinish)
    {
        Intent intent=new Intent(context,TreatmentHistoryActivity.class);
        intent.putExtra("clinic_id",clinic_id);
        intent.putExtra("doctor_id", doctor_id);
        intent.putExtra("clinic_order_sn", clinic_order_sn);
        intent.putExtra("chatroom_id", chatroom_id);
        intent.putExtra("clinic_name",clinic_name);
        intent.putExtra("isfinish",isFinish);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treatment_history);
        // Binding must come before any bound view is touched, such as the visibility calls just
        // below.
        ButterKnife.bind(this);
        Intent intent=getIntent();
        mClinicId = intent.getStringExtra("clinic_id");
        mDoctorId = intent.getStringExtra("doctor_id");
        mClinicOrderSn = intent.getStringExtra("clinic_order_sn");
        mgroup_id=intent.getStringExtra("chatroom_id");
        clinic_name=intent.getStringExtra("clinic_name");
        orderIsFinishFlag=intent.getBooleanExtra("isfinish",false);
        // A finished order shows only the chat-history link; otherwise only the bottom action bar
        // is visible.
        if (orderIsFinishFlag){
            showChatHistoryTv.setVisibility(View.VISIBLE);
            bottmoLinearlayout.setVisibility(View.GONE);
        }else {
            bottmoLinearlayout.setVisibility(View.VISIBLE);
            showChatHistoryTv.setVisibility(View.GONE);
        }
        adapter = new TreatmentHistoryAdapter(this,models);
        mListView.setAdapter(adapter);
        inview();
    }
    void inview()
    {
        title_name.setText("治疗记录");
        // loadMoreFinish(false, true) marks the list as non-empty with more to load, so the footer
        // is ready before the first page is requested as a refresh.
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(this);
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        mLoadMoreListViewContainer.loadMoreFinish(false, true);
        getData(mCurrentPage,true);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts when the list is scrolled to its top, so an ordinary scroll
                // up is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                    // A refresh always asks for page 1; getData resets mCurrentPage and replaces
                    // the list on success.
                    getData(1,true);
            }
        });

    }

    @OnClick(R.id.update_bingqing_text)
    public void updateBingqing(View view){
            DescriptionOfDiseaseActivity.launchActivity(this,mClinicId,mClinicOrderSn,mDoctorId);
    }
    @OnClick(R.id.zixun_doctor_text)
    public void zixunDoctor(View view){
        // With no group id, the click does nothing.
        if (!TextUtils.isEmpty(mgroup_id)){
            Intent intent=new Intent(this, ChatActivity.class);
            intent.putExtra("chatType", 2);
            intent.putExtra("groupId",mgroup_id);
            intent.putExtra("clinic_order_sn", mClinicOrderSn);
            intent.putExtra("expert_name", clinic_name);
            startActivity(intent);
        }
    }

    @OnClick(R.id.title_return)
    public void finish(View view){
        // Uses the same navigation as the back key in onKeyDown.
        MySericeActivity.launchActivity(this,0);
        finish();
    }

    @OnClick(R.id.show_chat_history)
    public void showChatHistory(View view)
    {
            Intent intent=new Intent(TreatmentHistoryActivity.this,ChatMsgActivity.class);
            intent.putExtra("ask_id", mClinicOrderSn);
            intent.putExtra("myService", true);
            intent.putExtra("isClinic", true);
            startActivity(intent);

    }


    private void getData(int page,final boolean isRefresh)
    {

        // Without a connection no request is made; the refresh header is completed and a load-more
        // is put into its error state with the page counter rolled back.
        if(!Utils.isNetworkConnected(this)){
            showNetworkDialog();
            mPtrFrame.refreshComplete();
            if (!isRefresh) {
                mCurrentPage--;
                mLoadMoreListViewContainer.loadMoreError(0, "");
            }
        }else{
            // The page number is sent as a string with a fixed page size of "10", the size success
            // later compares against.
            RetrofitUtils.createApi(KangZhiUserApi.class).getTreatmentHistoryData(userId, mClinicId, mDoctorId, mClinicOrderSn, page+"", "10", new RetrofitUtils.ActivityCallback<HistoryModel>(this) {
                @Override
                public void success(HistoryModel filterDiqu, Response response) {
                    // The refresh header is completed on every success, whatever status the server
                    // returns.
                    mPtrFrame.refreshComplete();
                    // The list and footer are updated only when the status equals 10000; any other
                    // status leaves them unchanged.
                    if (filterDiqu.getStatus()==10000){
                        // A refresh clears the list before adding, so page 1 replaces the old
                        // items instead of being appended to them.
                        if(isRefresh) {
                            mCurrentPage = 1;
                            models.clear();
                        }
                        models.addAll(filterDiqu.getData());
                        adapter.notifyDataSetChanged();
                        // The first argument says whether the list is empty, and more pages are
                        // expected only if this page was full. For example, 10 items keep
                        // auto-load on, while 7 items end it.
                        mLoadMoreListViewContainer.loadMoreFinish(models.isEmpty(), filterDiqu.getData().size() == 10);

                        // The dialog opens only when is_popup equals the flag and is_finished
                        // equals "1". It is shown before the doctor details are filled in.
                        if (isShowCommentFlag.equals(filterDiqu.getIs_popup())&&filterDiqu.getIs_finished().equals("1")) {
                            final CommentDialog commentDialog = new CommentDialog(TreatmentHistoryActivity.this, R.style.MyDialogStyle);
                            commentDialog.show();

                            TreatHistoryModel.DoctorInfo info = filterDiqu.getDoctor_info();
                            // Without doctor info, the dialog stays open with no doctor details
                            // set.
                            if (info != null) {
                                commentDialog.setView(info.getTouxiang(), info.getName() + " " + info.getZhicheng(), info.getHospital_name());
                            }
                            commentDialog.setCallBack(new CommentDialog.OnClickCallBack() {
                                @Override
                                public void getContent(int level, String content) {
                                    // The star level is sent as its decimal string, so a level of
                                    // 4 is sent as "4".
                                    setCommentDoctor(commentDialog,content,level+"");
                                }

                                @Override
                                public void setDialogNotShow() {
                                    setCommentDialogNotShow(commentDialog);
                                }
                            });
                        }
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    mPtrFrame.refreshComplete();
                    // Puts the footer into its error state so the user can retry. mCurrentPage,
                    // incremented by onLoadMore, is rolled back for a failed load-more.
                    if (!isRefresh) {
                        mCurrentPage--;
                    }
                    mLoadMoreListViewContainer.loadMoreError(0, "");
                }
            });
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Incremented before the request; a failed load rolls the counter back.
        mCurrentPage++;
        // Requests the page that was just advanced to, as a load-more rather than a refresh.
        getData(mCurrentPage,false);
    }

    /**
     * 提交对医生的评价
     * @param dialog 评价对话框
     * @param content 评价内容
     * @param starNum 星级
     */
    private void setCommentDoctor(final Dialog dialog, String content, String starNum)
    {
        // When offline, no request is made and the comment dialog stays open.
        if(!Utils.isNetworkConnected(this)){
            showNetworkDialog();
        }else{
            RetrofitUtils.createApi(KangZhiUserApi.class).setCommentDoctor(userId, mClinicId, mDoctorId, mClinicOrderSn, content, starNum,
                    new RetrofitUtils.ActivityCallback<StatusModel>(this) {
                        @Override
                        public void success(StatusModel model, Response response) {
                            // The dialog closes on any successful response, but the confirmation
                            // toast appears only for status 10000.
                            dialog.dismiss();
                            if(model.getStatus() == 10000)
                            {
                                showToast("评价成功");
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                        }
                    });

        }
    }

    private void setCommentDialogNotShow(final Dialog dialog)
    {
        // When offline, no request is made and the dialog stays open.
        if(!Utils.isNetworkConnected(this)){
            showNetworkDialog();
        }else{
            RetrofitUtils.createApi(KangZhiUserApi.class).setCommentDialogNotShow(mClinicOrderSn,  new RetrofitUtils.ActivityCallback<StatusModel>(this) {
                @Override
                public void success(StatusModel model, Response response) {
                    if(model.getStatus() == 10000)
                    {
                        // Here the dialog closes only on status 10000; any other status leaves it
                        // open.
                        dialog.dismiss();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);

                }
            });

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the red dot reflects messages read or received in the chat
        // screen. A missing conversation hides it, the same as zero unread.
        EMConversation conversation= EMClient.getInstance().chatManager().getConversation(mgroup_id);
        if(conversation!=null){
            int count=conversation.getUnreadMsgCount();
            if (count>0){
                redPointImage.setVisibility(View.VISIBLE);
            }else {
                redPointImage.setVisibility(View.GONE);
            }
        }else{
            redPointImage.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Requiring a repeat count of 0 means a held back key triggers the navigation only once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            MySericeActivity.launchActivity(this,0);
            finish();
            // Returning true consumes the event, so the default back handling does not also run.
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result code 1001 triggers a refresh of the list
        if(resultCode == 1001)
        {
            // autoRefresh starts the pull-to-refresh path, which calls getData(1, true) through
            // the handler set in inview, after a 200 ms delay.
            mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
            }, 200);
        }
    }
}
