/*
 * Shows a paged list of articles for one category, with pull-to-refresh and automatic load-more.
 * getInstance stores the category id in the arguments, and onCreateView reads it back. A refresh
 * resets the adapter and calls obtainListOf, and load-more calls it again. The adapter's row count
 * picks the next page, so the adapter is the state that both paths share. Each request runs on a
 * worker thread and posts its body to the handler, which parses the JSON, appends the rows and
 * reports the outcome to the pull header and the load-more footer.
 */
package com.galbeza.strawberryser.healthread;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.BannerWapActivity;
import com.galbeza.strawberryser.homepage.adapter.TheSkinAdapter;
import com.galbeza.strawberryser.model.HealthListModel;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.io.IOException;
import java.util.List;

public class TheSkinFragment extends Fragment implements AdapterView.OnItemClickListener, LoadMoreHandler {
 	protected static final String TAG = "TheSkinFragment";

	/**
	 * 加载更多组件.
	 */
	private LoadMoreListViewContainer mLoadMoreListViewContainer;

	/**
	 * 下拉刷新组件.
	 */
	private PtrClassicFrameLayout mPtrFrame;
	

	/**
	 * 列表数据适配器.
	 */
	private TheSkinAdapter mAdapter;
	private ListView latset_listview;
	private HealthListModel headlthListModel;
	
	/**
	 * This is the page size that is assumed both when computing the next page number and when
	 * deciding whether more pages remain.
	 */
	private static final int LIMIT = 10;
	/**
	 * 列表数据返回的消息类型.
	 */
	public static final int MSG_READ_SKIN_INDEX_LIST = 0;

	private String id;
	
	/**
	 * The handler is created without a looper argument, so it binds to the thread that constructs
	 * the fragment. handleMessage therefore touches the views there, not on the worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_READ_SKIN_INDEX_LIST: {
				String content = (String) msg.obj;
				handleReadSkinIndexResult(content);
				break;
			}
			
			default:
				break;
			}
		};
	};
	/**
	 * The id goes into the arguments bundle so it is still available when the framework recreates
	 * the fragment.
	 */
	public static TheSkinFragment getInstance(String id){
		TheSkinFragment theSkinFragment = new TheSkinFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		theSkinFragment.setArguments(bundle);
		return theSkinFragment;
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fmg_the_latest, null);
		initView(view);
		// id is read after initView, but the first request is only posted 200 ms later, so id is
		// set before obtainListOf uses it.
		id = getArguments().getString("id");
		return view;
	}

	private void initView(View view){
		mAdapter = new TheSkinAdapter(getActivity());
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_scroll_content);
		// header
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// Clearing the rows first makes the row count 0, so the request asks for page 1.
				mAdapter.reset();
				obtainListOf();
			}

			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame,
					final View content, final View header) {
				// The check uses the list view instead of the content parameter, so a pull starts
				// a refresh only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						latset_listview, header);
			}
		});
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.disableWhenHorizontalMove(true);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		// The first page is loaded through the pull header, 200 ms after setup.
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrame.autoRefresh();
			}
		}, 200);
		latset_listview = (ListView) view.findViewById(R.id.latset_listview);
		latset_listview.setOnItemClickListener(this);
		// load more container
		mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmore);
		mLoadMoreListViewContainer.setLoadMoreHandler(this);
		mLoadMoreListViewContainer.useDefaultFooter();
		mLoadMoreListViewContainer.setAutoLoadMore(true);
		latset_listview.setAdapter(mAdapter);
	}
	
	private void obtainListOf() {
		// A new client is built for each request.
		OkHttpClient client = new OkHttpClient();
		MediaType mediaType = MediaType.parse("application/json");
		// The page follows the rows already loaded, so load-more requests fetch the next page.
		String string2 = "{\"page\":\"" + (mAdapter.getCount() / LIMIT + 1) + "\", \"category_id\": \"" + id + "\"}";
		// With LIMIT 10, 0 rows gives page 1 and 20 rows gives page 3. A short page such as 25
		// rows also gives 25/10+1 = 3, through integer division.
		Log.i(TAG, string2);
		RequestBody body = RequestBody.create(mediaType, string2);
		final Request request = new Request.Builder()
		  .url("http://203.0.113.10/strawberry/kzread/readlist")
		  .post(body)
		  .addHeader("content-type", "application/json")
		  .build();
		    // The blocking execute call must stay off the main thread; responses with code 200
		    // post their body back, and other codes or IOExceptions post a null body.
		    new Thread() {
				@Override
				public void run() {
					String content = null;
					try {
						Response response = client.newCall(request).execute();
						// Only a 200 response has its body read; any other code leaves content
						// null.
						if (200 == response.code()) {
							content = response.body().string();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Message.obtain reuses a pooled message. The result is sent even when content
					// is null, so the UI always hears back.
					Message msg = Message.obtain();
					msg.what = MSG_READ_SKIN_INDEX_LIST;
					msg.obj = content;
					handler.sendMessage(msg);
				}
			}.start();
	}
	private void handleReadSkinIndexResult(String obj) {
		// The header is closed first for every result, including failures, whether the request
		// came from a refresh or from load-more.
		mPtrFrame.refreshComplete();
		if (null == obj) {
			// A null body, from a non-200 code or an IOException, puts the footer into its error
			// state with code 0 and an empty message.
			mLoadMoreListViewContainer.loadMoreError(0, "");
			return;
		}
		try {
			// http header
			headlthListModel = new Gson().fromJson(obj, HealthListModel.class);
            // The JSON header must report 200; otherwise nothing is appended and the footer state
            // is left unchanged.
            if (200 == headlthListModel.header.statusCode) {
            	// http body
            	List<HealthListModel.Body> articleList = headlthListModel.body;
            	if (null != articleList) {
            		mAdapter.addArticles(articleList);
            		// 通知加载更多组件已完成加载
            		mLoadMoreListViewContainer.loadMoreFinish(articleList.size() == 0,
            				articleList.size() == LIMIT); 
            	} else {
            		// 通知加载更多组件已完成加载，允许重新加载
            		mLoadMoreListViewContainer.loadMoreFinish(false, true); 
            	}
            }
		} catch (Exception e) {
			// Parse errors are only printed; the footer is not notified.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), BannerWapActivity.class);
		// The row at the clicked position supplies the URL, title and picture passed to the web
		// page activity.
		intent.putExtra("url", ((HealthListModel.Body) mAdapter.getItem(position)).readurl);
		intent.putExtra("name", ((HealthListModel.Body) mAdapter.getItem(position)).title);
		intent.putExtra("headImage", ((HealthListModel.Body) mAdapter.getItem(position)).pic);
		intent.putExtra("canShare", true);
		startActivity(intent);
	}
	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		// Auto load-more is on, so this runs when the list reaches its end.
		obtainListOf();
	}

}
