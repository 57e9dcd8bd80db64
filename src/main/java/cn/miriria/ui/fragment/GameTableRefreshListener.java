/*
 * On a swipe-to-refresh gesture, posts a RefreshRunnable holding this listener to a Handler on the
 * calling thread's Looper, to run after 1000 ms.
 */
package cn.miriria.ui.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 刷新
 */
class GameTableRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MarketFragment fragment;

    GameTableRefreshListener(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new RefreshRunnable(this), 1000L);
    }
}
