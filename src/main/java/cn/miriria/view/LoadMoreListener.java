/*
 * A single-method callback that receives a PullToRefreshView instance.
 */
package cn.miriria.view;

public interface LoadMoreListener {
    public void onLoadMore(PullToRefreshView view);
}
