/*
 * Shows reading categories as swipeable tabs. Once the activity exists, it requests the ad image
 * and then the category list. A successful reply builds a MyAdapter over the list, attaches it to
 * the ViewPager and links the PagerTab1 strip, with one TheLatestFragment per category id. A
 * progress dialog covers the request and is closed in the success callback; the handler can also
 * dismiss it on MSG_READ_SKIN_INDEX_LIST.
 */
package com.galbeza.strawberryser.new_muns.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.fragment.BaseFragment;
import com.galbeza.strawberryser.healthread.PagerTab1;
import com.galbeza.strawberryser.homepage.fragment.TheLatestFragment;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.ArticleCateModel;
import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.GetAdsNetUtils;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;

import java.util.List;

import retrofit.client.Response;

/**
 * @说明：阅读
 */
public class YueDuFragmeng extends BaseFragment {
    private ViewPager pager;
    private View reading_head;
    private MyAdapter myAdapter;
    private PagerTab1 indicator;
    /**
     * Kept as a field so that both the success callback and the handler can close the dialog
     * opened in obtainListOf.
     */
    ProgressDialog dialog;
    private View view;
    public static final int MSG_READ_SKIN_INDEX_LIST = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment. A MSG_READ_SKIN_INDEX_LIST
     * message dismisses the dialog only when it exists and is showing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_READ_SKIN_INDEX_LIST:
                    if (null != dialog) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                    String string = (String) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };

    public static YueDuFragmeng getInstance() {
        YueDuFragmeng sf = new YueDuFragmeng();
        Bundle b = new Bundle();
        sf.setArguments(b);
        return sf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_health_reading, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (ViewPager) view.findViewById(R.id.pager);
        reading_head = view.findViewById(R.id.reading_head);
        // The reading header is always hidden in this fragment.
        reading_head.setVisibility(View.GONE);
        indicator = (PagerTab1) view.findViewById(R.id.tabs);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //广告图
        GetAdsNetUtils.getAdsDialog(getActivity(), view, "8");
        obtainListOf();
    }

    /**
     * 请求阅读分类列表
     */
    private void obtainListOf() {
        // Without a connection only a toast appears and no adapter is set, so the pager stays
        // empty.
        if (!IsHaveNetWork.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), R.string.connect_failuer_toast, Toast.LENGTH_LONG)
                    .show();
        } else {
            dialog = ProgressDialogUtils.showDialog(getActivity(), "正在加载信息,请稍等...");
            RetrofitUtils.createApi(KangZhiUserApi.class).readcate(new RetrofitUtils.ActivityCallback<ArticleCateModel>(getActivity()) {
                @Override
                public void success(ArticleCateModel articleCate, Response response) {
                    ProgressDialogUtils.Close(dialog);
                    if (articleCate.status == 10000) {
                        // The child fragment manager is used because the pages live inside this
                        // fragment rather than directly in the activity.
                        myAdapter = new MyAdapter(getChildFragmentManager(), articleCate.data);
                        pager.setAdapter(myAdapter);
                        indicator.setViewPager(pager);
                        // The offscreen limit equals the category count, so every page stays alive
                        // once created; with 5 categories, all 5 remain in memory.
                        pager.setOffscreenPageLimit(articleCate.data.size());
                    }
                }
            });
        }
    }

    class MyAdapter extends FragmentPagerAdapter {
        private List<ArticleCateModel.ArticleCateData> articleCate;

        public MyAdapter(FragmentManager fm, List<ArticleCateModel.ArticleCateData> data) {
            super(fm);
            articleCate = data;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return TheLatestFragment.getInstance(articleCate.get(position).id);
            } else {
                return TheLatestFragment.getInstance(articleCate.get(position).id);
            }

        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return articleCate == null ? 0 : articleCate.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from each category's name, in list order.
            return articleCate.get(position).name;
        }
    }
}
