/*
 * Stand-in for the load-more part of the pull-to-refresh library (this package is not served;
 * ultra-ptr itself is): wraps the ListView it holds in the layout; when a scroll of the list
 * comes to rest at its last row (or its footer is tapped) and more pages follow, it asks its
 * handler for the next page. The default footer tells the state.
 */
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    private ListView listView;
    private TextView footer;
    private LoadMoreHandler handler;
    private boolean autoLoadMore = true;
    private boolean showLoadingForFirstPage;
    private boolean loading;
    /** No next page is asked for before the first page came in. */
    private boolean hasMore;

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) getChildAt(0);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean atEnd;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (autoLoadMore && atEnd && scrollState == SCROLL_STATE_IDLE) {
                    tryLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                atEnd = first + visible >= total;
            }
        });
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        showLoadingForFirstPage = showLoading;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.handler = handler;
    }

    @Override
    public void useDefaultFooter() {
        footer = new TextView(getContext());
        footer.setPadding(0, 24, 0, 24);
        footer.setGravity(android.view.Gravity.CENTER);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryLoadMore();
            }
        });
        listView.addFooterView(footer);
        show(showLoadingForFirstPage ? "加载中..." : "");
    }

    private void tryLoadMore() {
        if (loading || !hasMore || handler == null) {
            return;
        }
        loading = true;
        show("加载中...");
        handler.onLoadMore(this);
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loading = false;
        this.hasMore = hasMore;
        show(emptyResult ? "暂无数据" : hasMore ? "点击加载更多" : "已全部加载");
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        loading = false;
        show(errorMessage == null || errorMessage.isEmpty() ? "加载失败，点击重试" : errorMessage);
    }

    private void show(String text) {
        if (footer != null) {
            footer.setText(text);
            footer.setVisibility(text.isEmpty() ? GONE : VISIBLE);
        }
    }
}
