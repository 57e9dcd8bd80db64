/*
 * On a pull-up at the list bottom, runs TypeLoadMoreTask after a 1500 ms delay posted on the swipe
 * layout.
 */
package cn.miriria.ui.fragment;

import cn.miriria.vrutils.OnActionListener;

class TypeLoadListener implements OnActionListener {

	final MarketFragment fragment;

	TypeLoadListener(MarketFragment f) {
		fragment = f;
	}

	@Override
	public void onAction() {
		fragment.typeSwipeLayout.postDelayed(new TypeLoadMoreTask(this), 1500);
	}

}
