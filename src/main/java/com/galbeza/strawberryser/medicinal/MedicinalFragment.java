/*
 * Shows a paged, filterable list of medicines with a shopping-cart bar at the bottom, and keeps
 * that bar in step with a cart loaded from the server. Once the activity exists, onActivityCreated
 * fetches the two filter lists and starts a pull refresh. Each refresh loads the cart first and
 * then always reloads page 1 of the list, whatever the cart request returned. Scrolling to the end
 * asks for the next page through onLoadMore. Picking a filter in either popup stores its name or
 * id and starts another refresh. The static mCartCaceMap holds the cart rows the bar shows, and
 * the static isFirstFlag lets onResume skip a cart load that the first refresh already does.
 */
package com.galbeza.strawberryser.medicinal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.fragment.BaseFragment;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.login.activity.LoginActivity;
import com.galbeza.strawberryser.model.BaseCateModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.GetAdsNetUtils;
import com.galbeza.strawberryser.utils.Utils;
import com.galbeza.strawberryser.widget.BadgeView;
import com.galbeza.strawberryser.widget.KeShiPopWindow;
import com.galbeza.strawberryser.widget.MyPtrClassicFrameLayout;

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

public class MedicinalFragment extends BaseFragment implements View.OnClickListener, LoadMoreHandler {
    /**
     * Set to true in onActivityCreated and cleared by the next onResume, so the first resume after
     * creation does not load the cart a second time. Being static, it is shared by every instance
     * of this fragment.
     */
    public static boolean isFirstFlag;
    /**
     * Root view kept so it can be passed to the ads call once the activity exists.
     */
    View view;
    private MedicinalListAdapter medicainalListAdapter;
    private ListView mListView;
    private ImageView keshiImage, descDownImage, mCartImage;

    private TextView noDateLayout;
    private List<MedicianalItemModel> mRecommondQuestionDatas = new ArrayList<MedicianalItemModel>();
    private KeShiPopWindow popupWindow, popWindowDesc;
    /**
     * 1-based number of the last list page asked for; onLoadMore raises it before the request and
     * a failed load-more lowers it again.
     */
    private int countPage = 1;

    private LinearLayout layout_1, layout_2;

    private TextView tv_1, tv_2;

    /**
     * Filter data from the server; each stays null until its request succeeds, and until then its
     * popup does not open.
     */
    private MedicianalCategorysModel filterkeshi, descModel;

    /**
     * Starts as the label that getListData sends as an empty category, so the first load is not
     * filtered by category.
     */
    private String keshiName = "全部药品";
    private String descName = "智能排序";
    /**
     * Sort id sent to the list request; "default" is used until the server's sort list holds a
     * match for descName.
     */
    private String descId = "default";

    private MyPtrClassicFrameLayout mPtrFrame;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    /**
     * Indexes of the current selections in filterkeshi and descModel, given to the popups so they
     * can mark the current item.
     */
    private int keshiPosition;
    private int descPosition;

    private String userId;

    /**
     * Static cart rows rebuilt from the server in getShopCartData; the cart icon and the checkout
     * button check its size before doing anything.
     */
    public static List<ShopCartCacheModel> mCartCaceMap = new ArrayList<>();

    private TextView mShopCartTv;
    RelativeLayout progressBar;
    private ListView mShopCartListView;
    private ShopCartListAdapter mShopCartListAdapter;

    BadgeView buyNumView;

    /**
     * Tracks whether the cart panel was last opened or closed from the cart icon.
     */
    private boolean isShowShopCart;

    private RelativeLayout layoutShopCart;
    private TextView goJieSuanText;


    /**
     * Each instance is created with an empty arguments Bundle.
     */
    public static MedicinalFragment getInstance() {
        MedicinalFragment sf = new MedicinalFragment();
        sf.setArguments(new Bundle());
        return sf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_tab_fragment_medicinal, container, false);
        initfindView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adapters are built here rather than in onCreateView, because they need getActivity() and
        // the views that initfindView has already found.
        medicainalListAdapter = new MedicinalListAdapter(getActivity(), mRecommondQuestionDatas, mCartImage);
        mListView.setAdapter(medicainalListAdapter);
        // Whenever the list adapter reports new totals, the bottom bar is redrawn; for example
        // money 12.5 and count 3 shows "¥ 12.5元" with a badge of 3.
        medicainalListAdapter.setCallBack(new MedicinalListAdapter.OnClickCallBack() {
            @Override
            public void getCountMoney(double money, int count) {
                setShopCartView(money, count);
            }
        });
        mShopCartListAdapter = new ShopCartListAdapter(getActivity());
        mShopCartListView.setAdapter(mShopCartListAdapter);
        // A change made in the cart panel also redraws the main list, so rows that show cart state
        // match the cart.
        mShopCartListAdapter.setCallBack(new ShopCartListAdapter.OnClickCallBack() {
            @Override
            public void getCountMoney(double money, int count) {
                medicainalListAdapter.notifyDataSetChanged();
                setShopCartView(money, count);
            }
        });
        // Must be set before the first onResume runs, so that resume skips its cart load while the
        // refresh started by getCategory loads it.
        isFirstFlag = true;
        getCategory();

        // The fourth argument is passed as it stands to the ads helper.
        GetAdsNetUtils.getAdsDialog(getActivity(), view, "4");
    }

    /**
     * Redraws the bottom bar from the totals an adapter reports. A count of zero or less hides
     * both the badge and the cart panel and shows the empty-cart text in grey. A positive count
     * shows the amount in white at a larger size and sets the badge to the count.
     */
    private void setShopCartView(double money, int count) {
        if (count <= 0) {
            buyNumView.setVisibility(View.GONE);
            mShopCartTv.setTextSize(14);
            mShopCartTv.setTextColor(Color.parseColor("#aaaaaa"));
            mShopCartTv.setText("购物车空空如也~");
            buyNumView.setVisibility(View.GONE);
            layoutShopCart.setVisibility(View.GONE);
        } else {
            mShopCartTv.setText("¥ " + money + "元");
            mShopCartTv.setTextSize(18);
            mShopCartTv.setTextColor(Color.parseColor("#ffffff"));
            buyNumView.setBadgeCount(count);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The user id is read again on every resume, so a login or logout made in another screen
        // takes effect here; it becomes "" when no id is stored.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = preferences.getString("preference_key_user_uid", "");
        // After the first resume this loads the cart with isRefresh false, which shows the
        // progress bar and redraws the list without fetching it again.
        if (!isFirstFlag) {
            getShopCartData(false);
        }
        isFirstFlag = false;
    }


    private void initfindView(View view) {
        noDateLayout = (TextView) view.findViewById(R.id.no_data_text);

        layout_1 = (LinearLayout) view.findViewById(R.id.layout_1);
        tv_1 = (TextView) view.findViewById(R.id.tv_1);

        layout_2 = (LinearLayout) view.findViewById(R.id.layout_2);
        layoutShopCart = (RelativeLayout) view.findViewById(R.id.layout_shopcart);
        goJieSuanText = (TextView) view.findViewById(R.id.bottom_car_go_jiesuan_tv);
        tv_2 = (TextView) view.findViewById(R.id.tv_2);

        keshiImage = (ImageView) view.findViewById(R.id.iv_keshi);
        descDownImage = (ImageView) view.findViewById(R.id.image_down_2);
        mShopCartTv = (TextView) view.findViewById(R.id.bottom_car_money_count_text);

        layout_1.setOnClickListener(this);
        layout_2.setOnClickListener(this);
        progressBar = (RelativeLayout) view.findViewById(R.id.progressBar);

        mListView = (ListView) view.findViewById(R.id.find_doctor_listview);
        mCartImage = (ImageView) view.findViewById(R.id.cart_imageView);

        mShopCartListView = (ListView) view.findViewById(R.id.pop_shopcar_listview);
        // The badge is attached to the cart icon and draws the cart item count on the icon's
        // top-right corner.
        buyNumView = new BadgeView(getActivity());//创建红点
        buyNumView.setTargetView(mCartImage);//将红点设置给购物车图标
        buyNumView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);

        mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmore);
        // The load-more container calls onLoadMore when the list nears its end, and it starts out
        // marked as not empty with more to load.
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        mLoadMoreListViewContainer.setLoadMoreHandler(this);
        mLoadMoreListViewContainer.setAutoLoadMore(true);
        mLoadMoreListViewContainer.loadMoreFinish(false, true);
        mPtrFrame = (MyPtrClassicFrameLayout) view.findViewById(R.id.ptr_scroll_content);

        // With a user id, a tap opens the product page for the item at that position, using its
        // id; with no user id, it opens login instead.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!(userId == null || TextUtils.isEmpty(userId))) {
                    Intent intent = new Intent(getActivity(), MedicinalWapActivity.class);
                    intent.putExtra("url", "http://shop.example/yaopin?uid=" + userId + "&drugs_id=" + mRecommondQuestionDatas.get(position).getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

        // The panel is only toggled when a user id is set and the cart is not empty, and the panel
        // adapter is redrawn each time so it shows the current cache.
        mCartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(userId)) {
                    if (mCartCaceMap.size() > 0) {
                        if (isShowShopCart) {
                            layoutShopCart.setVisibility(View.GONE);
                        } else {
                            layoutShopCart.setVisibility(View.VISIBLE);
                        }
                        isShowShopCart = !isShowShopCart;
                        mShopCartListAdapter.notifyDataSetChanged();
                    }
                }


            }
        });
        // A tap anywhere on the panel hides it again.
        layoutShopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutShopCart.setVisibility(View.GONE);
            }
        });


        goJieSuanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout opens the order page for this user only when the cart cache has rows;
                // otherwise a toast is shown.
                if (mCartCaceMap != null && mCartCaceMap.size() > 0) {
                    Intent intent = new Intent(getActivity(), MedicinalWapActivity.class);
                    intent.putExtra("url", "http://shop.example/yaopin/order?uid=" + userId);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "您还没有选购药品", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // A pull refresh does not wait for the network: the header is closed at once, and the work
        // runs through getShopCartData(true), which then reloads page 1 of the list.
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.refreshComplete();
                getShopCartData(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can only begin while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The arrow next to a filter is hidden while its popup is open, and the popup's dismiss
        // listener shows it again.
        switch (v.getId()) {
            case R.id.layout_1:
                keshiImage.setVisibility(View.INVISIBLE);

                showOfficePopWindow();
                break;
            case R.id.layout_2:
                descDownImage.setVisibility(View.INVISIBLE);
                showDescPopWindow();
                break;
        }
    }


    /**
     * Starts the first load. With no network it only shows a dialog and loads nothing. Otherwise
     * it sends both filter requests and starts a refresh 100 ms later. That refresh does not wait
     * for either filter request, so the first list request uses the starting keshiName and descId.
     */
    private void getCategory() {
        if (!Utils.isNetworkConnected(getActivity())) {
            AlertDialog.Builder dlog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
            dlog.setMessage("网络连接失败，请稍后重试").setTitle("提示");
            dlog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create().show();
        } else {
            // 获取药品分类
            RetrofitUtils.createApi(KangZhiUserApi.class).medicnalCategory("", new RetrofitUtils.ActivityCallback<MedicianalCategorysModel>(getActivity()) {
                @Override
                public void success(MedicianalCategorysModel filterDiqu, Response response) {
                    // If the current keshiName is not in the server list it falls back to the
                    // default label, and keshiPosition is left unchanged.
                    filterkeshi = filterDiqu;
                    int flag = isContainName(filterDiqu.getData(), keshiName);
                    if (flag == -1) {
                        keshiName = "全部药品";
                    } else {
                        keshiName = filterkeshi.getData().get(flag).getName();
                        keshiPosition = flag;
                    }

                    tv_1.setText(keshiName);
                }
            });
            // 排序
            RetrofitUtils.createApi(KangZhiUserApi.class).getMedicianalDescType(new RetrofitUtils.ActivityCallback<MedicianalCategorysModel>(getActivity()) {
                @Override
                public void success(MedicianalCategorysModel filterDiqu, Response response) {
                    // The sort name and id are taken from the same item, so descName and descId
                    // stay paired; with no match both go back to their defaults.
                    descModel = filterDiqu;
                    int flag = isContainName(filterDiqu.getData(), descName);
                    if (flag == -1) {
                        descName = "智能排序";
                        descId = "default";
                    } else {
                        descName = descModel.getData().get(flag).getName();
                        descId = descModel.getData().get(flag).getId();
                        descPosition = flag;
                    }

                    tv_2.setText(descName);
                }
            });

            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.autoRefresh();
                }
            }, 100);
        }
    }

    /**
     * Loads the cart and rebuilds mCartCaceMap from it. With isRefresh true the progress bar stays
     * hidden, and every path then reloads page 1 of the list: success, a status other than 10000,
     * or failure. With isRefresh false the bar is shown, and on success only the list adapter is
     * redrawn.
     */
    private void getShopCartData(final boolean isRefresh) {
        if (isRefresh) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        RetrofitUtils.createApi(KangZhiUserApi.class).getMedicianalShopCart(userId, new RetrofitUtils.ActivityCallback<ShopMeModel>(getActivity()) {
            @Override
            public void success(ShopMeModel filterDiqu, Response response) {
                progressBar.setVisibility(View.GONE);

                // Only status 10000 is treated as success; any other status leaves the cart cache
                // and badge exactly as they were, while a refresh still reloads the list.
                if (filterDiqu.getStatus() == 10000) {
                    List<ShopCartMedicianalItemModel> mShopCartModels = new ArrayList<>();
                    mShopCartModels.addAll(filterDiqu.getData().getDate());
                    // The cache is cleared and refilled, not merged, so any rows the server no
                    // longer returns disappear.
                    mCartCaceMap.clear();
                    for (int i = 0; i < filterDiqu.getData().getDate().size(); i++) {
                        ShopCartMedicianalItemModel model = mShopCartModels.get(i);
                        String id = model.getId();
                        // cart_num is parsed as a decimal integer; price is kept as the server
                        // string.
                        int count = Integer.valueOf(model.getCart_num());
                        String name = model.getTitle();
                        String price = model.getBuy_price();
                        ShopCartCacheModel cacheModel = new ShopCartCacheModel(id, count, name, price);
                        mCartCaceMap.add(cacheModel);
                    }
                    mShopCartListAdapter.notifyDataSetChanged();


                    if (mCartCaceMap.size() == 0) {
                        mShopCartTv.setTextSize(14);
                        mShopCartTv.setTextColor(Color.parseColor("#aaaaaa"));
                        mShopCartTv.setText("购物车空空如也~");
                    } else {
                        mShopCartTv.setTextSize(18);
                        mShopCartTv.setTextColor(Color.parseColor("#ffffff"));
                        // The amount comes from the server's sum, not from adding up the rows.
                        mShopCartTv.setText("¥ " + filterDiqu.getData().getSumPrice() + "元");
                    }
                    double d = filterDiqu.getData().getNumSum();

                    // The server total is cut to an int for the badge, so 3.0 becomes 3.
                    buyNumView.setBadgeCount((int) d);
                    if (isRefresh) {
                        // The list is reloaded only after the cart is in place, so rows drawn from
                        // the new data can show the new cart state.
                        getListData(false, 1, keshiName, descId);
                    } else {
                        medicainalListAdapter.notifyDataSetChanged();
                    }

                } else if (isRefresh) {
                    getListData(false, 1, keshiName, descId);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                progressBar.setVisibility(View.GONE);
                if (isRefresh) {
                    getListData(false, 1, keshiName, descId);
                }
            }
        });
    }


    // 返回名称在列表中的位置，没有则返回 -1
    private int isContainName(List<BaseCateModel> list, String targetName) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (targetName.equals(list.get(i).getName())) {
                    return i;
                }
            }
        }
        return -1;
    }


    // 获取列表数据
    public void getListData(final boolean isLoadMore, final int page, final String office, final String descName) {
        noDateLayout.setVisibility(View.GONE);
        // The default category label is sent as an empty string, so the server gets no category
        // value.
        String s = office.equals("全部药品") ? "" : office;
        RetrofitUtils.createApi(KangZhiUserApi.class).getMedicianal(
                userId,
                s,
                descName,
                page + "", new RetrofitUtils.ActivityCallback<MedicianalsModel>(getActivity()) {
                    @Override
                    public void success(MedicianalsModel findDocModel, Response response) {
                        if (findDocModel.getStatus() == 10000) {

                            if (!isLoadMore) {
                                mRecommondQuestionDatas.clear();
                                countPage = 1;
                            }
                            mRecommondQuestionDatas.addAll(findDocModel.data);
                            medicainalListAdapter.notifyDataSetChanged();

                            if (!isLoadMore) {
                                mListView.setSelection(0);
                            }
                            // An empty list after a replace shows the no-data text and tells the
                            // container the result is empty with nothing more to load.
                            if (mRecommondQuestionDatas.size() == 0) {

                                noDateLayout.setVisibility(View.VISIBLE);
                                mLoadMoreListViewContainer.loadMoreFinish(true, false);
                            } else {
                                noDateLayout.setVisibility(View.GONE);
                                String count = findDocModel.getCount();
                                // If the total count does not parse it stays 0, so more loading is
                                // turned off.
                                int countInt = 0;
                                try {
                                    countInt = Integer.valueOf(count);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                // Loading continues while fewer rows are held than the server's
                                // total; for example, with a total of "45", 40 rows keep loading
                                // on and 45 rows stop it.
                                if (mRecommondQuestionDatas.size() < countInt) {
                                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                                } else {
                                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                                }

                            }

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        // countPage was already increased in onLoadMore and is rolled back, so a
                        // retry after an error asks for the same page.
                        mLoadMoreListViewContainer.loadMoreError(0, "");
                        if (isLoadMore) {
                            countPage--;
                        }
                    }
                });
    }


    private void showOfficePopWindow() {
        // The null check stops a second popup from opening while one is showing. If the categories
        // have not loaded yet, nothing opens.
        if (popupWindow == null) {
            if (null != filterkeshi) {
                popupWindow = new KeShiPopWindow(getActivity(), filterkeshi.getData());
                popupWindow.showAsDropDown(layout_1, 200, 0);
                popupWindow.setCallBack(new KeShiPopWindow.OnClickCallBack() {
                    @Override
                    public void setKeshiName(int positon) {
                        // dismiss runs the dismiss listener, which uses popupWindow, so the field
                        // is cleared only after dismiss returns.
                        popupWindow.dismiss();
                        popupWindow = null;
                        keshiPosition = positon;
                        keshiName = filterkeshi.getData().get(positon).getName();
                        tv_1.setText(keshiName);
                        // The refresh is posted to the frame with a 200 ms delay instead of being
                        // called here, so it starts after this callback returns.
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
                        // Shows the arrow again and calls backgroundAlpha(1f) on the popup; this
                        // also runs for a dismiss that is not a selection.
                        keshiImage.setVisibility(View.VISIBLE);
                        popupWindow.backgroundAlpha(1f);
                        popupWindow = null;
                    }
                });
                // Marks the current category in the popup; setBackground gets a different argument
                // here than in the sort popup.
                popupWindow.setPosion(keshiPosition);
                popupWindow.setBackground(0);
            }
        }
    }


    private void showDescPopWindow() {
        // Follows the same steps as showOfficePopWindow, but for sorting: the chosen item sets
        // both descName and descId, and the refresh then sends the new id.
        if (popWindowDesc == null) {
            if (null != descModel) {
                popWindowDesc = new KeShiPopWindow(getActivity(), descModel.getData());
                popWindowDesc.showAsDropDown(layout_2, 200, 0);
                popWindowDesc.setCallBack(new KeShiPopWindow.OnClickCallBack() {
                    @Override
                    public void setKeshiName(int positon) {
                        // As in the category popup, the field is nulled only after dismiss,
                        // because the dismiss listener still calls popWindowDesc.
                        popWindowDesc.dismiss();
                        popWindowDesc = null;
                        descPosition = positon;
                        descName = descModel.getData().get(positon).getName();
                        descId = descModel.getData().get(positon).getId();
                        tv_2.setText(descName);
                        mPtrFrame.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPtrFrame.autoRefresh();
                            }
                        }, 200);
                    }
                });

                popWindowDesc.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        descDownImage.setVisibility(View.VISIBLE);
                        popWindowDesc.backgroundAlpha(1f);
                        popWindowDesc = null;
                    }
                });
                popWindowDesc.setPosion(descPosition);
                popWindowDesc.setBackground(1);
            }
        }
    }


    /**
     * The page number is raised before the request is sent, so from page 2 the request asks for
     * page 3; the failure path in getListData undoes this.
     */
    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        getListData(true, ++countPage, keshiName, descId);

    }
}
