/*
 * Callback that CustomSwipeRefreshLayout invokes when the user pulls for more.
 */
package cn.miriria.vrutils;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
