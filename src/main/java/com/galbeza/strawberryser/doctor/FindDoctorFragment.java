/*
 * Shows a paged, filterable list of doctors with pull-to-refresh and automatic load-more. Three
 * dropdown popups choose a department, a region and a sort order. A choice is staged in a
 * DoctorRequestData and applied by triggering a refresh. Network calls run synchronously on a
 * background HandlerThread (RefreshTask, LoadMoreTask), and each posts its view work back to the
 * main thread through mUiHandler. RefreshTask loads each filter list while its selection is still
 * null, commits mOffice/mReg/mSort, then fetches page 1. UpdateListViewTask renders a page and
 * advances page, and LoadMoreTask requests that page next.
 */
package com.galbeza.strawberryser.doctor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.doctor.adapter.DoctorPagerAdapter;
import com.galbeza.strawberryser.doctor.adapter.PopupAdapter;
import com.galbeza.strawberryser.doctor.adapter.PopupDiQuAdapter;
import com.galbeza.strawberryser.doctor.model.DocoterPagerModel;
import com.galbeza.strawberryser.doctor.model.KeshiAndDiQuModel;
import com.galbeza.strawberryser.homepage.activity.TheDoctorHomePageActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.BaseCateModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.widget.KeShiPopWindow;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.List;

/**
 * Acts as its own click, list-item and load-more handler, so all three interfaces route back into
 * this class.
 */
public class FindDoctorFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreHandler {
    private static final String TAG = "FindDoctorFragment";
    private KangZhiUserApi api;
    /**
     * Next page number to request; RefreshTask resets it to 1 and every UpdateListViewTask
     * increments it, so after the first page arrives it is 2.
     */
    private int page;
    /**
     * Page size sent to findDocoter; a page that returns exactly this many items is taken to mean
     * more pages may follow.
     */
    private int limit = 20;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ListView find_doctor;
    private View noDataVw;
    private PtrClassicFrameLayout mPtrFrame;
    private DoctorPagerAdapter mAdapter;
    private HandlerThread mHandlerThread;
    /**
     * Handler on mHandlerThread's looper; RefreshTask and LoadMoreTask are posted here so the
     * blocking api calls stay off the main thread, and they run one at a time in post order.
     */
    private Handler mThreadHandler;
    /**
     * Main-thread handler through which the background tasks touch views.
     */
    private Handler mUiHandler;
    private LinearLayout layout_sel_keshi;
    private LinearLayout layout_sel_diqu;
    private LinearLayout layout_sel_paixu;
    private LinearLayout ll_empty;
    private TextView tv_sel_keshi;
    private TextView tv_sel_diqu;
    private TextView tv_sort;
    private ImageView iv_triangle_keshi;
    private ImageView iv_triangle_diqu;
    private ImageView iv_triangle_paixu;
    private ListView list_pop;
    private PopupAdapter popAdapter;
    /**
     * Filter option lists, filled by RefreshTask while the matching selection is null; onClick
     * opens a popup only once its list is non-null.
     */
    private List<BaseCateModel> sortData;
    private List<BaseCateModel> diquData;
    private List<BaseCateModel> keshiData;
    /**
     * Currently shown popup for each filter, or null; each dismiss listener sets its field back to
     * null so the next tap builds a fresh window.
     */
    private KeShiPopWindow mKeShiPopWindow;
    private KeShiPopWindow mDiQuPopWindow;
    private KeShiPopWindow mSortPopWindow;
    KeShiPopWindow diquPop;
    private PopupDiQuAdapter diquAdapter;
    /**
     * Version string sent with every findDocoter request.
     */
    private String newVersion = "2.1.0";
    /**
     * Department name passed in through getInstance(String); RefreshTask uses it to pick the
     * initial department.
     */
    private String mInitKeshiName;
    /**
     * Selection staged by a popup choice and consumed by the next onRefreshBegin; null means
     * refresh with the committed selection.
     */
    private DoctorRequestData mDoctorRequestData;

    /**
     * 默认全部科室，全部地区，全部服务的
     */
    public static FindDoctorFragment getInstance() {
        // Empty arguments leave mInitKeshiName null, so RefreshTask picks the first entry of each
        // list.
        FindDoctorFragment instance = new FindDoctorFragment();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * 选择某一个科室
     *
     * @param name 科室名字
     */
    public static FindDoctorFragment getInstance(String name) {
        FindDoctorFragment instance = new FindDoctorFragment();
        Bundle bundle = new Bundle();
        // Read back under the same "name" key in onViewCreated.
        bundle.putString("name", name);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_doctor, null);
        // A new thread is started each time the view is created and quit in onDestroyView, so
        // these two steps must stay paired.
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mThreadHandler = new Handler(mHandlerThread.getLooper());
        mUiHandler = new Handler(Looper.getMainLooper());
        api = RetrofitUtils.createApi(KangZhiUserApi.class);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mOffice stays null until a RefreshTask gets through all its list requests, so showing
        // the fragment again retries the first load; once it is set, showing again does not
        // refresh.
        if (mOffice == null && !hidden) {
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.autoRefresh();
                }
            }, 100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Quitting the looper drops any task still queued on the background thread.
        mHandlerThread.quit();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noDataVw = view.findViewById(R.id.no_data_v);
        find_doctor = (ListView) view.findViewById(R.id.find_doctor);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_scroll_content);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmore);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no staged choice, the refresh reuses the committed selection; before the
                // first load all three are null and RefreshTask fills in defaults.
                if (mDoctorRequestData == null) {
                    mThreadHandler.post(new RefreshTask(mOffice, mReg, mSort));
                } else {
                    mThreadHandler.post(new RefreshTask(mDoctorRequestData.office, mDoctorRequestData.reg, mDoctorRequestData.sort));
                    // Cleared right away so a later pull-to-refresh uses what RefreshTask commits
                    // rather than replaying this choice.
                    mDoctorRequestData = null;
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh can start only when the doctor list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, find_doctor, header);
            }
        });

        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the pull
        // threshold is crossed.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.disableWhenHorizontalMove(true);

        mPtrFrame.setKeepHeaderWhenRefresh(true);
        //初始化科室、地区、排序布局
        layout_sel_keshi = (LinearLayout) view.findViewById(R.id.layout_sel_keshi);
        layout_sel_diqu = (LinearLayout) view.findViewById(R.id.layout_sel_diqu);
        layout_sel_paixu = (LinearLayout) view.findViewById(R.id.layout_sel_paixu);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        tv_sel_keshi = (TextView) view.findViewById(R.id.tv_sel_keshi);
        tv_sel_diqu = (TextView) view.findViewById(R.id.tv_sel_diqu);
        tv_sort = (TextView) view.findViewById(R.id.tv_sort);
        iv_triangle_keshi = (ImageView) view.findViewById(R.id.iv_triangle_keshi);
        iv_triangle_diqu = (ImageView) view.findViewById(R.id.iv_triangle_diqu);
        iv_triangle_paixu = (ImageView) view.findViewById(R.id.iv_triangle_paixu);

        layout_sel_keshi.setOnClickListener(this);
        layout_sel_diqu.setOnClickListener(this);
        layout_sel_paixu.setOnClickListener(this);
        view.findViewById(R.id.btn_retry).setOnClickListener(this);
        find_doctor.setOnItemClickListener(this);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmore);
        mLoadMoreListViewContainer.setLoadMoreHandler(this);
        mLoadMoreListViewContainer.useDefaultFooter();
        // With auto load-more on, the container calls onLoadMore when the list reaches its end, as
        // long as the last loadMoreFinish reported more data.
        mLoadMoreListViewContainer.setAutoLoadMore(true);

        mAdapter = new DoctorPagerAdapter(getActivity());
        find_doctor.setAdapter(mAdapter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mInitKeshiName = bundle.getString("name");
            Log.i(TAG, "keshi name is " + mInitKeshiName);
            if (mInitKeshiName != null) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.autoRefresh();
                    }
                }, 200);
            }
        }

        // Starts the first load after 200 ms; autoRefresh drives the header and then calls
        // onRefreshBegin.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry://重试
                mPtrFrame.autoRefresh();
                break;
            case R.id.layout_sel_keshi://科室
                // The clicked filter's triangle is hidden and the other two are shown; its dismiss
                // listener shows it again. Before the first RefreshTask has loaded the list, a tap
                // only changes the triangles.
                iv_triangle_keshi.setVisibility(View.INVISIBLE);
                iv_triangle_diqu.setVisibility(View.VISIBLE);
                iv_triangle_paixu.setVisibility(View.VISIBLE);
                if (keshiData != null) {
                    showOfficePopWindow();
                }
                break;
            case R.id.layout_sel_diqu://地区
                iv_triangle_keshi.setVisibility(View.VISIBLE);
                iv_triangle_diqu.setVisibility(View.INVISIBLE);
                iv_triangle_paixu.setVisibility(View.VISIBLE);
                if (diquData != null) {
                    showDiquPopWindow();
                }
                break;
            case R.id.layout_sel_paixu://排序
                iv_triangle_keshi.setVisibility(View.VISIBLE);
                iv_triangle_diqu.setVisibility(View.VISIBLE);
                iv_triangle_paixu.setVisibility(View.INVISIBLE);
                if (sortData != null) {
                    showSortPopWindow();
                }
                break;
        }
    }

    /**
     * 排序POP窗口
     */
    private void showSortPopWindow() {
        // Acts as a toggle: a tap with no window creates and shows one, a tap while one exists
        // closes it.
        if (mSortPopWindow == null) {
            mSortPopWindow = new KeShiPopWindow(getActivity(), sortData);
            mSortPopWindow.setBackground(2);
            // All three popups anchor to the department header at a fixed 200-pixel horizontal
            // offset.
            mSortPopWindow.showAsDropDown(layout_sel_keshi, 200, 0);
            mSortPopWindow.setCallBack(new KeShiPopWindow.OnClickCallBack() {

                @Override
                public void setKeshiName(int pos) {
                    mSortPopWindow.dismiss();
                    // Keeps the committed department and region and changes only the sort; the
                    // refresh applies it through onRefreshBegin.
                    mDoctorRequestData = new DoctorRequestData(mOffice, mReg, sortData.get(pos));
                    mPtrFrame.autoRefresh();
                }
            });

            mSortPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    iv_triangle_paixu.setVisibility(View.VISIBLE);
                    mSortPopWindow.backgroundAlpha(1);
                    // Nulling the field is what lets the next tap recreate the window, including
                    // after closePopupWindow dismisses it.
                    mSortPopWindow = null;
                }
            });
            // Marks the committed sort; indexOf gives -1 when mSort is null or not in the list.
            mSortPopWindow.setPosion(sortData.indexOf(mSort));
        } else {
            closePopupWindow(mSortPopWindow);
        }
    }

    /**
     * 科室pop窗口
     */
    private void showOfficePopWindow() {
        if (mKeShiPopWindow == null) {
            mKeShiPopWindow = new KeShiPopWindow(getActivity(), keshiData);
            mKeShiPopWindow.setBackground(0);
            mKeShiPopWindow.showAsDropDown(layout_sel_keshi, 200, 0);
            mKeShiPopWindow.setCallBack(new KeShiPopWindow.OnClickCallBack() {
                @Override
                public void setKeshiName(int pos) {
                    mKeShiPopWindow.dismiss();
                    // Only the department changes; region and sort stay as committed.
                    mDoctorRequestData = new DoctorRequestData(keshiData.get(pos), mReg, mSort);
                    mPtrFrame.autoRefresh();
                }
            });

            mKeShiPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_triangle_keshi.setVisibility(View.VISIBLE);
                    mKeShiPopWindow.backgroundAlpha(1);
                    mKeShiPopWindow = null;
                }
            });
            mKeShiPopWindow.setPosion(keshiData.indexOf(mOffice));
        } else {
            closePopupWindow(mKeShiPopWindow);
        }
    }

    /**
     * 地区pop窗口
     */
    private void showDiquPopWindow() {
        if (mDiQuPopWindow == null) {
            mDiQuPopWindow = new KeShiPopWindow(getActivity(), diquData);
            mDiQuPopWindow.setBackground(1);
            mDiQuPopWindow.showAsDropDown(layout_sel_keshi, 200, 0);
            mDiQuPopWindow.setCallBack(new KeShiPopWindow.OnClickCallBack() {

                @Override
                public void setKeshiName(int pos) {
                    mDiQuPopWindow.dismiss();
                    // Only the region changes; department and sort stay as committed.
                    mDoctorRequestData = new DoctorRequestData(mOffice, diquData.get(pos), mSort);
                    mPtrFrame.autoRefresh();
                }
            });

            mDiQuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    iv_triangle_diqu.setVisibility(View.VISIBLE);
                    mDiQuPopWindow.backgroundAlpha(1);
                    mDiQuPopWindow = null;
                }
            });
            mDiQuPopWindow.setPosion(diquData.indexOf(mReg));
        } else {
            closePopupWindow(mDiQuPopWindow);
        }
    }

    public PopupWindow.OnDismissListener DismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    };

    /**
     * Dismissing fires the window's OnDismissListener, which resets its field to null.
     */
    private void closePopupWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Shows a one-button alert with a network-failure message; the button only closes it.
     */
    public void showNetworkDialog() {
        AlertDialog.Builder dlog = new AlertDialog.Builder(getActivity(),
                AlertDialog.THEME_HOLO_LIGHT);
        dlog.setMessage("网络连接失败，请稍后重试").setTitle("提示");

        dlog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds one staged filter choice: the changed value plus the two committed ones.
     */
    private static class DoctorRequestData {
        public DoctorRequestData(BaseCateModel office, BaseCateModel reg, BaseCateModel sort) {
            this.office = office;
            this.reg = reg;
            this.sort = sort;
        }

        BaseCateModel office;
        BaseCateModel reg;
        BaseCateModel sort;
    }

    /**
     * Committed selection, written by RefreshTask on the background thread and read by the popups,
     * titles, LoadMoreTask and onHiddenChanged; null means not yet loaded.
     */
    BaseCateModel mOffice;
    BaseCateModel mReg;
    BaseCateModel mSort;

    /**
     * Reloads from page 1 for the given filter values; any that are null get a default from the
     * freshly fetched list.
     */
    private class RefreshTask implements Runnable {
        public RefreshTask(BaseCateModel office, BaseCateModel reg, BaseCateModel sort) {
            this.office = office;
            this.reg = reg;
            this.sort = sort;
        }

        BaseCateModel office;
        BaseCateModel reg;
        BaseCateModel sort;

        @Override
        public void run() {
            try {
                mUiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Hides both empty-state views before the requests start.
                        ll_empty.setVisibility(View.GONE);
                        noDataVw.setVisibility(View.GONE);
                    }
                });
                //请求排序
                if (mSort == null) {
                    // Each list is fetched only while its committed value is null, so after a
                    // successful refresh these requests are skipped and the loaded lists are kept.
                    KeshiAndDiQuModel paixu = api.sort();
                    sortData = paixu.data;
                    if (sort == null) {
                        // An empty list throws here, and the catch shows the empty state.
                        sort = sortData.get(0);
                    }
                }

                //请求地区
                if (mReg == null) {
                    KeshiAndDiQuModel diqu = api.diqu();
                    diquData = diqu.data;
                    if (reg == null) {
                        reg = diquData.get(0);
                    }
                }

                //请求科室
                if (mOffice == null) {
                    KeshiAndDiQuModel keshi = api.keshi();
                    keshiData = keshi.data;
                    if (office == null) {
                        // Defaults to the first department, then looks for one whose name equals
                        // mInitKeshiName.
                        office = keshiData.get(0);
                        if (mInitKeshiName != null) {
                            for (int i = 0; i < keshiData.size(); i++) {
                                BaseCateModel data = keshiData.get(i);
                                if (mInitKeshiName.equals(data.getName())) {
                                    office = data;
                                    break;
                                }
                            }
                            // The chosen entry is renamed to mInitKeshiName whether or not a match
                            // was found: with a name "X" absent from the list, the first entry is
                            // renamed "X" and the query below is sent with "X".
                            office.setName(mInitKeshiName);
                        }
                    }
                }

                // Committed only after every needed list request succeeds; an exception above
                // leaves the previous selection, or null on the first load.
                mOffice = office;
                mReg = reg;
                mSort = sort;
                mUiHandler.post(new UpdateTitlewTask());

                page = 1;
                // Department is sent by name, region and sort by id.
                DocoterPagerModel docoter = api.findDocoter(office.getName(), reg.getId(), sort.getId(), page, limit, newVersion);
                mUiHandler.post(new UpdateListViewTask(docoter.data.docinfo, false));
            } catch (Exception e) {
                Log.w(TAG, "RefreshTask ", e.getCause());
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On any failure the list is cleared, the header closed and the footer
                        // told the result was empty, then the empty layout appears after 500 ms.
                        mAdapter.setData(null);
                        mPtrFrame.refreshComplete();
                        mLoadMoreListViewContainer.loadMoreFinish(true, true);
                        mUiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_empty.setVisibility(View.VISIBLE);
                            }
                        }, 500);

                    }
                });
            }
        }
    }

    class UpdateTitlewTask implements Runnable {
        @Override
        public void run() {
            // A null selection shows the catch-all label for that filter.
            if (mOffice == null) {
                tv_sel_keshi.setText("全部科室");
            } else {
                tv_sel_keshi.setText(mOffice.getName());
            }

            if (mReg == null) {
                tv_sel_diqu.setText("全部地区");
            } else {
                tv_sel_diqu.setText(mReg.getName());
            }

            if (mSort == null) {
                tv_sort.setText("全部服务");
            } else {
                tv_sort.setText(mSort.getName());
            }

        }

    }

    class UpdateListViewTask implements Runnable {
        private final List<DocoterPagerModel.DocList> docinfo;
        private final boolean loadMore;

        UpdateListViewTask(List<DocoterPagerModel.DocList> docinfo, boolean loadMore) {
            this.docinfo = docinfo;
            this.loadMore = loadMore;
        }

        @Override
        public void run() {
            // Load-more appends; a refresh replaces the data, closes the header and scrolls back
            // to the top.
            if (loadMore) {
                mAdapter.addAll(docinfo);
            } else {
                mAdapter.setData(docinfo);
                mPtrFrame.refreshComplete();
                find_doctor.setSelection(0);
                // noDataVw is shown only for an empty first page; RefreshTask hides it again when
                // it starts.
                if (docinfo == null || docinfo.size() == 0) {
                    noDataVw.setVisibility(View.VISIBLE);
                }
            }

            // Advances the page after either kind of update, so LoadMoreTask requests the page
            // after the last one shown.
            page++;
            // First argument marks an empty result, second whether more may follow: 20 items with
            // limit 20 gives true, 13 items gives false and stops auto load-more.
            mLoadMoreListViewContainer.loadMoreFinish(docinfo == null || docinfo.size() == 0, docinfo != null && docinfo.size() == limit ? true : false);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is cast to the doctor row type, and its name and user id are passed to
        // the doctor home page as extras.
        DocoterPagerModel.DocList data = (DocoterPagerModel.DocList) mAdapter.getItem(position);
        if (data != null) {
            Intent intent = new Intent(getActivity(), TheDoctorHomePageActivity.class);
            intent.putExtra("DocotorNema", data.name);
            intent.putExtra("userId", data.userid);
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Queued behind any running RefreshTask on the same background thread.
        mThreadHandler.post(new LoadMoreTask());
    }

    private class LoadMoreTask implements Runnable {
        @Override
        public void run() {
            try {
                // Uses the committed selection and the current page, sending null for any filter
                // not yet loaded.
                DocoterPagerModel docoter = api.findDocoter(mOffice == null ? null : mOffice.getName(), mReg == null ? null : mReg.getId(), mSort == null ? null : mSort.getId(), page, limit, newVersion);
                // Only status 10000 is treated as success; any other status or a null response
                // posts nothing.
                if (docoter != null && docoter.status == 10000) {
                    mUiHandler.post(new UpdateListViewTask(docoter.data.docinfo, true));
                }
            } catch (Exception e) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Puts the load-more footer into its error state.
                        mLoadMoreListViewContainer.loadMoreError(0, "");
                    }
                });
            }
        }
    }
}
