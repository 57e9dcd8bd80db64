/*
 * On pull-down refresh, schedules MustRefreshTask after 1000 ms on a new Handler bound to the
 * calling thread's looper.
 */
package cn.miriria.ui.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class MustRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final MarketFragment fragment;

	MustRefreshListener(MarketFragment f) {
		fragment = f;
	}

	@Override
	public void onRefresh() {
		new Handler().postDelayed(new MustRefreshTask(this), 1000);
	}

}
