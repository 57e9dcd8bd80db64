/*
 * On a pull-up at the list bottom, runs MustLoadMoreTask after a 1500 ms delay posted on the swipe
 * layout.
 */
package cn.miriria.ui.fragment;

import cn.miriria.vrutils.OnActionListener;

class MustLoadListener implements OnActionListener {

	final MarketFragment fragment;

	MustLoadListener(MarketFragment f) {
		fragment = f;
	}

	@Override
	public void onAction() {
		fragment.mustSwipeLayout.postDelayed(new MustLoadMoreTask(this), 1500);
	}

}
