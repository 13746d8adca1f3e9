/*
 * Shows one reading category's articles in a list inside a pull-to-refresh frame and a load-more
 * container. Both gestures call obtainListOf: a pull, or the automatic refresh shortly after
 * layout, asks for page 1, and reaching the end of the list asks for page + 1. The callback drops
 * its result if the fragment is no longer added. Otherwise it ends the refresh, fills the adapter
 * and tells the footer whether more pages may follow.
 */
package com.galbeza.strawberryser.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.BannerWapActivity;
import com.galbeza.strawberryser.homepage.adapter.HomeTheLatestAdapter;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.HealthReadModel;
import com.galbeza.strawberryser.network.RetrofitUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One page of the health reading screens: the articles of one reading category (the "id"
 * argument), read page by page from the app's server (kzread/readlist). Pull down reloads the
 * first page, scrolling to the end loads the next one, and a tapped article opens in
 * BannerWapActivity.
 */
public class TheLatestFragment extends Fragment implements AdapterView.OnItemClickListener, LoadMoreHandler {

	/**
	 * A full page holds this many articles; a shorter one is the last.
	 */
	private static final int LIMIT = 10;

	private PtrClassicFrameLayout mPtrFrame;
	private LoadMoreListViewContainer mLoadMoreListViewContainer;
	private ListView latset_listview;
	private HomeTheLatestAdapter mAdapter;
	private ArrayList<HealthReadModel.ReadData> articles = new ArrayList<HealthReadModel.ReadData>();

	private String id;
	/**
	 * The last page loaded successfully. It changes only on a successful reply, so after a failure
	 * the next load-more asks for the same page again.
	 */
	private int page = 1;

	/**
	 * The id is read back from the arguments in onCreateView under the same key, so it survives
	 * the system recreating the fragment.
	 */
	public static TheLatestFragment getInstance(String id) {
		TheLatestFragment fragment = new TheLatestFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fmg_the_latest, container, false);
		id = getArguments().getString("id");
		initView(view);
		return view;
	}

	private void initView(View view) {
		mAdapter = new HomeTheLatestAdapter(getActivity(), articles);
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_scroll_content);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				obtainListOf(1);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull is allowed only when the list itself is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, latset_listview, header);
			}
		});
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// With false, the refresh starts on release, once the pull has passed 1.2 header heights,
		// not as soon as that distance is reached.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.disableWhenHorizontalMove(true);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		// The first page is loaded through the pull header once it is laid out.
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrame.autoRefresh();
			}
		}, 200);

		latset_listview = (ListView) view.findViewById(R.id.latset_listview);
		latset_listview.setOnItemClickListener(this);
		mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmore);
		mLoadMoreListViewContainer.setLoadMoreHandler(this);
		mLoadMoreListViewContainer.useDefaultFooter();
		mLoadMoreListViewContainer.setAutoLoadMore(true);
		latset_listview.setAdapter(mAdapter);
	}

	/**
	 * Loads page {@code toPage} of the category; page 1 replaces the list, later pages append.
	 */
	private void obtainListOf(final int toPage) {
		RetrofitUtils.createApi(KangZhiUserApi.class).readcateList(id, toPage, new Callback<HealthReadModel>() {
			@Override
			public void success(HealthReadModel model, Response response) {
				// The reply may arrive after the fragment has been removed; touching its views or
				// activity is then skipped.
				if (!isAdded()) {
					return;
				}
				mPtrFrame.refreshComplete();
				if (model.status == 10000) {
					ArrayList<HealthReadModel.ReadData> data = model.data == null
							? new ArrayList<HealthReadModel.ReadData>() : model.data;
					if (toPage == 1) {
						mAdapter.reset();
					}
					page = toPage;
					mAdapter.addArticles(data);
					// The first flag means nothing to show. The second means more may follow, true
					// only when a full page of LIMIT came back, so a page of 9 ends loading.
					mLoadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0, data.size() >= LIMIT);
				} else {
					// Any status other than 10000 keeps the list and page as they were and stops
					// further loads.
					mLoadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0, false);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				if (!isAdded()) {
					return;
				}
				mPtrFrame.refreshComplete();
				// Shows the footer's error state; page is unchanged, so a retry requests the same
				// page.
				mLoadMoreListViewContainer.loadMoreError(0, "");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The load-more footer is the row after the last article.
		if (position >= mAdapter.getCount()) {
			return;
		}
		HealthReadModel.ReadData data = (HealthReadModel.ReadData) mAdapter.getItem(position);
		Intent intent = new Intent(getActivity(), BannerWapActivity.class);
		intent.putExtra("url", data.readurl);
		intent.putExtra("name", data.title);
		intent.putExtra("headImage", data.pic);
		intent.putExtra("canShare", true);
		startActivity(intent);
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		// Requests the page after the last one loaded.
		obtainListOf(page + 1);
	}
}
