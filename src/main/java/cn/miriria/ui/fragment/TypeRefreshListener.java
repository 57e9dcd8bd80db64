/*
 * On pull-down refresh, schedules TypeRefreshTask after 1000 ms on a new Handler bound to the
 * calling thread's looper.
 */
package cn.miriria.ui.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class TypeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final MarketFragment fragment;

	TypeRefreshListener(MarketFragment f) {
		fragment = f;
	}

	@Override
	public void onRefresh() {
		new Handler().postDelayed(new TypeRefreshTask(this), 1000);
	}

}
