/*
 * Shows a paged list of questions fetched from the server, filtered by department and by one of
 * two follow/sort modes, with pull-to-refresh and automatic load-more. initView builds the views
 * and then fetches the department list. When that list arrives, the department comes from the
 * "name" extra if it matches a fetched name, otherwise from the default, and page 1 is loaded. The
 * department popup and the two tabs change keshiName, follow or sort, then trigger autoRefresh
 * after 200 ms; its handler reloads page 1 with the new filters. Reaching the list end calls
 * onLoadMore for the next page, and countPage tracks the last page requested.
 */
package com.galbeza.strawberryser.problemlibrary;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.doctor.model.KeshiAndDiQuModel;
import com.galbeza.strawberryser.homepage.activity.ChatMsgActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.BaseCateModel;
import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.galbeza.strawberryser.widget.KeShiPopWindow;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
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

public class ProblemMainActivity extends BaseActivity implements View.OnClickListener,LoadMoreHandler {

    private TextView title_name;

    private LinearLayout layout_1;

    private TextView tv_1;

    private LinearLayout layout_2;

    private TextView tv_2;

    private LinearLayout layout_3;

    private TextView tv_3;

    private TextView noDateLayout;

    private TextView titleName;
    //下拉刷新控件
    private PtrClassicFrameLayout mPtrFrame;
    //加载更多控件
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ListView mListView;

    private ImageView keshiImage,backImage;

    /**
     * This same list instance is handed to the adapter, so clearing or appending here changes what
     * the rows show after notifyDataSetChanged.
     */
    private List<QuestionlibraryModel> mRecommondQuestionDatas = new ArrayList<QuestionlibraryModel>();

    private QuestionLibAdapter recommondQuestionAdapter;

    private KeShiPopWindow popupWindow;

    private KeshiAndDiQuModel filterkeshi;

    /**
     * Index of the selected department, used to preselect it when the popup opens.
     */
    private int keshiPosition;

    /**
     * Starts at 1, is incremented before each load-more request, and is reset to 1 whenever a
     * refresh succeeds.
     */
    private int countPage = 1;

    /**
     * follow and sort are sent unchanged as request parameters; the tabs set them to the pairs
     * ("2","1") and ("1","2").
     */
    private String follow = "1";

    private String sort = "1";

    /**
     * Default department name, meaning "all departments"; it is used whenever a requested name is
     * not in the fetched department list.
     */
    private String keshiName = "全部科室";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A name passed in by the caller only takes effect if it later matches a fetched
        // department name; otherwise getKeShi falls back to the default.
        if(getIntent().hasExtra("name")){
            keshiName = getIntent().getStringExtra("name");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_problem_main);
        initfindView();
        getKeShi();
    }

    private void initfindView() {

        noDateLayout = (TextView) findViewById(R.id.no_data_text);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("问题库");
        layout_1 = (LinearLayout) findViewById(R.id.layout_1);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        layout_2 = (LinearLayout) findViewById(R.id.layout_2);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        layout_3 = (LinearLayout) findViewById(R.id.layout_3);
        tv_3 = (TextView) findViewById(R.id.tv_3);

        titleName = (TextView) findViewById(R.id.title_name);
        keshiImage = (ImageView) findViewById(R.id.iv_keshi);
        backImage = (ImageView) findViewById(R.id.back_image);
        layout_1.setOnClickListener(this);
        layout_2.setOnClickListener(this);
        layout_3.setOnClickListener(this);
        backImage.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.find_doctor_listview);
        mPtrFrame = (PtrClassicFrameLayout)findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header is closed at once, and the list itself is replaced when the page-1
                // response arrives.
                mPtrFrame.refreshComplete();
                getListData(false, 1, keshiName, follow, sort);
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setLoadMoreHandler(this);
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        // Initial state is "not empty, more available", so auto load-more can fire once the user
        // scrolls to the end.
        mLoadMoreListViewContainer.loadMoreFinish(false, true);
        recommondQuestionAdapter = new QuestionLibAdapter(this, mRecommondQuestionDatas);
        mListView.setAdapter(recommondQuestionAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProblemMainActivity.this,ChatMsgActivity.class);
                // The tapped row's position indexes straight into the shared list, and that
                // question's id is passed as "ask_id".
                intent.putExtra("ask_id",mRecommondQuestionDatas.get(position).getId());
                startActivity(intent);
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_imageView1:
            case R.id.title_return:
                finish();
                break;
            case R.id.layout_1:
                keshiImage.setVisibility(View.INVISIBLE);
                showOfficePopWindow();
                break;
            case R.id.layout_2:
                tv_2.setTextColor(0xff8368ac);
                tv_3.setTextColor(0xff000000);
                follow = "2";
                sort = "1";
                // autoRefresh runs the PtrHandler's onRefreshBegin, which reloads page 1 with the
                // follow and sort just set.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.autoRefresh();
                    }
                }, 200);

                break;
            case R.id.layout_3:
                tv_2.setTextColor(0xff000000);
                tv_3.setTextColor(0xff8368ac);
                follow = "1";
                sort = "2";
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.autoRefresh();
                    }
                }, 200);

                break;
            default:
                break;
        }
    }

    // 获取科室
    private void getKeShi() {
        if (!IsHaveNetWork.isNetworkConnected(ProblemMainActivity.this)) {
            Toast.makeText(ProblemMainActivity.this, R.string.connect_failuer_toast, Toast.LENGTH_LONG).show();
        } else {
            final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
            RetrofitUtils.createApi(KangZhiUserApi.class).dockeshi(new RetrofitUtils.ActivityCallback<KeshiAndDiQuModel>(this) {
                @Override
                public void success(KeshiAndDiQuModel filterDiqu, Response response) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    filterkeshi = filterDiqu;
                    // Example: with the name "全部科室" and no department by that name, flag is -1 and
                    // the default is kept; a match at index 3 stores the canonical name and
                    // preselects position 3.
                    int flag = isContainName(keshiName);
                    if (flag == -1) {
                        keshiName = "全部科室";
                    } else {
                        keshiName = filterkeshi.data.get(flag).getName();
                        keshiPosition = flag;
                    }
                    tv_1.setText(keshiName);
                    // The list is loaded only after departments arrive, so the first request
                    // already uses the resolved department name.
                    getListData(false, 1, keshiName, follow, sort);
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    Toast.makeText(ProblemMainActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Scans the fetched departments and returns the index of the first one whose name equals
     * keshiName, or -1 when none matches or the data list is null.
     */
    private int isContainName(String name) {
        int positionFlag = -1;
        if (filterkeshi.data != null) {
            for (int i = 0; i < filterkeshi.data.size(); i++) {
                BaseCateModel model = filterkeshi.data.get(i);
                if (keshiName.equals(model.getName())) {
                    positionFlag = i;
                    break;
                }
            }
        }
        return positionFlag;
    }
    public void getListData(final boolean isLoadMore, int page, String office, String follow, String sort) {
        noDateLayout.setVisibility(View.GONE);
        // Page size is fixed at 20, and the same value is used below to decide whether more pages
        // exist.
        RetrofitUtils.createApi(KangZhiUserApi.class).findQuestions(page, 20, office, follow, sort, new RetrofitUtils.ActivityCallback<QuestionsModel>(this) {
            @Override
            public void success(QuestionsModel findDocModel, Response response) {
                // Only status 10000 changes the list; any other status leaves the rows and the
                // load-more footer as they were.
                if (findDocModel.status == 10000) {
                    // A refresh replaces the rows and resets paging, while a load-more appends to
                    // them.
                    if (!isLoadMore) {
                        mRecommondQuestionDatas.clear();
                        countPage = 1;
                    }
                    mRecommondQuestionDatas.addAll(findDocModel.data);
                    recommondQuestionAdapter.notifyDataSetChanged();
                    if (!isLoadMore) {
                        mListView.setSelection(0);
                    }
                    if (mRecommondQuestionDatas.size() == 0) {
                        noDateLayout.setVisibility(View.VISIBLE);
                    } else {
                        noDateLayout.setVisibility(View.GONE);
                    }
                    // The first flag is true when this page came back empty, and the second is
                    // true only for a full page. For example, 20 items leaves load-more enabled,
                    // while 13 items means no further page.
                    mLoadMoreListViewContainer.loadMoreFinish(findDocModel.data.size() == 0, findDocModel.data.size()==20?true:false);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // A failed load-more rolls countPage back, so the next attempt asks for the same
                // page again. For example, from page 2 a failed request for page 3 returns the
                // counter to 2.
                mLoadMoreListViewContainer.loadMoreError(0, "");
                if (isLoadMore) {
                    countPage--;
                }
            }
        });
    }

    private void showOfficePopWindow() {
        // The popup is built only when none is showing and the department list has loaded;
        // otherwise the click does nothing here.
        if (popupWindow == null && filterkeshi != null) {
            popupWindow = new KeShiPopWindow(ProblemMainActivity.this, filterkeshi.data);
            popupWindow.showAsDropDown(layout_1, 200, 0);
            popupWindow.setCallBack(new KeShiPopWindow.OnClickCallBack() {
                @Override
                public void setKeshiName(int positon) {
                    popupWindow.dismiss();
                    // Nulling the field lets the next tap on layout_1 build a fresh popup.
                    popupWindow = null;
                    keshiPosition = positon;
                    keshiName = filterkeshi.data.get(positon).getName();
                    tv_1.setText(keshiName);
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrame.autoRefresh();
                        }
                    }, 200);

                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissing the popup by any route restores the arrow icon and the full
                    // window alpha, and clears the reference.
                    keshiImage.setVisibility(View.VISIBLE);
                    popupWindow.backgroundAlpha(1f);
                    popupWindow = null;
                }
            });
            popupWindow.setPosion(keshiPosition);
            popupWindow.setBackground(0);
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // countPage is incremented before the call, so it always holds the page most recently
        // requested.
        getListData(true, ++countPage, keshiName, follow, sort);
    }
}
