/*
 * Stand-in for the load-more part of the pull-to-refresh library (this package is not served;
 * ultra-ptr itself is): a list container that asks for the next page at its end.
 */
package in.srain.cube.views.ptr.loadmore;

public interface LoadMoreContainer {

    void setShowLoadingForFirstPage(boolean showLoading);

    void setAutoLoadMore(boolean autoLoadMore);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void useDefaultFooter();

    /** A page came in: {@code emptyResult} when the list is empty, {@code hasMore} when more pages follow. */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);
}
