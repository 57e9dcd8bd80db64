/*
 * A single-method callback that receives a PullToRefreshView instance as its argument.
 */
package cn.miriria.view;

public interface RefreshListener {
    public void onRefresh(PullToRefreshView view);
}
