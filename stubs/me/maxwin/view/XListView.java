/*
 * Stand-in for me.maxwin.view.XListView (the pull-to-refresh / load-more ListView the app ships
 * as a copied library, not served by a registry). Written from the app's callers: a ListView with
 * a pull-down refresh header (always the list's first row) and a load-more footer, reporting to an
 * IXListViewListener. Its header and footer are built in code, so it needs no app resources.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	/** Told when the user pulls to refresh or asks for the next page. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The finger moves this many times as far as the header or footer grows. */
	private static final float OFFSET_RADIO = 1.8f;
	/** Pull distance (dp) past which letting go refreshes or loads more. */
	private static final int PULL_DP = 50;

	private IXListViewListener mListener;
	private final LinearLayout mHeaderView;
	private final TextView mHeaderHint;
	private final LinearLayout mFooterView;
	private final TextView mFooterHint;
	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private boolean mFooterAdded = false;
	private int mFooterPull = 0;
	private float mLastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setGravity(Gravity.CENTER);
		mHeaderHint.setText("下拉刷新");
		mHeaderView.addView(mHeaderHint, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// The header is always the first row, so callers take one off a clicked row's position.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterHint = new TextView(context);
		mFooterHint.setGravity(Gravity.CENTER);
		int pad = dp(12);
		mFooterHint.setPadding(0, pad, 0, pad);
		mFooterHint.setText("查看更多");
		mFooterHint.setVisibility(View.GONE);
		mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes last, so it is added once, just before the first adapter.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** Turns pull-down refresh on or off; off also closes an open header. */
	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	/** Shows the "more" footer (tap it or pull up to load the next page) or hides it. */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		if (!enable) {
			mLoading = false;
		}
		mFooterHint.setText("查看更多");
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Ends a load-more: the footer goes back to "more". */
	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
		}
		mFooterHint.setText("查看更多");
	}

	/** Ends a pull-down refresh: the header closes. */
	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			setHeaderHeight(0);
			mHeaderHint.setText("下拉刷新");
		}
	}

	private void startLoadMore() {
		if (!mPullLoadEnable || mLoading) {
			return;
		}
		mLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void startRefresh() {
		mRefreshing = true;
		setHeaderHeight(dp(PULL_DP));
		mHeaderHint.setText("正在刷新...");
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int headerHeight = getHeaderHeight();
			if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || dy > 0)) {
				setHeaderHeight((int) (headerHeight + dy / OFFSET_RADIO));
				mHeaderHint.setText(getHeaderHeight() > dp(PULL_DP) ? "松开刷新数据" : "下拉刷新");
				setSelection(0);
			} else if (mPullLoadEnable && !mLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || dy < 0)) {
				// In this stub pulling up only counts the distance and changes the text; the
				// library's footer also grows by it.
				mFooterPull = Math.max(0, (int) (mFooterPull - dy / OFFSET_RADIO));
				mFooterHint.setText(mFooterPull > dp(PULL_DP) ? "松开载入更多" : "查看更多");
			}
			break;
		default:
			mLastY = -1;
			if (mPullRefreshEnable && !mRefreshing && getHeaderHeight() > dp(PULL_DP)) {
				startRefresh();
			} else if (!mRefreshing) {
				setHeaderHeight(0);
			}
			if (mFooterPull > dp(PULL_DP)) {
				startLoadMore();
			}
			mFooterPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private int getHeaderHeight() {
		return mHeaderHint.getLayoutParams().height;
	}

	/**
	 * In this stub the height changes at once; the library's XListView scrolls the header back
	 * with a Scroller.
	 */
	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderHint.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderHint.setLayoutParams(lp);
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
