/*
 * Reacts to a page change in MarketFragment by moving its tab view, loading the new tab and
 * tidying up the previous one; a repeat of the current page is ignored.
 */
package cn.miriria.ui.fragment;

import android.support.v4.view.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MarketFragment outer;

	public PageChangeListener(MarketFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (outer.startPosition != position) {
			outer.tabView.setCurrentPosition(position);
			outer.loadTab(position);
			// This call must run before startPosition is overwritten, since startPosition still
			// names the page being left.
			outer.hideLoading(outer.startPosition);
			outer.hideLoadMore();
			outer.startPosition = position;
		}
	}
}
