/*
 * Stand-in for the load-more part of the pull-to-refresh library (this package is not served;
 * ultra-ptr itself is): told when the list wants its next page.
 */
package in.srain.cube.views.ptr.loadmore;

public interface LoadMoreHandler {

    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
