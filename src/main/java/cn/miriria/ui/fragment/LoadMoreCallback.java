/*
 * When more items are requested, waits 1.5 seconds on the swipe layout's queue and then runs
 * LoadMoreRunnable.
 */
package cn.miriria.ui.fragment;

import cn.miriria.vrutils.OnActionListener;

class LoadMoreCallback implements OnActionListener {
	final MarketFragment outer;

	LoadMoreCallback(MarketFragment fragment) {
		outer = fragment;
	}

	public void onAction() {
		outer.newSwipeLayout.postDelayed(new LoadMoreRunnable(this), 1500L);
	}

}
