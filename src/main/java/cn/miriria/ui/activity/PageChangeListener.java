/*
 * Keeps the download screen's tab indicator and tab strip in step with pager swipes, and checks
 * the tab for the page that becomes selected.
 */
package cn.miriria.ui.activity;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final VrMyDownloadActivity activity;

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The indicator's x follows the swipe continuously. With itemWidth 200, position 1 and
		// offset 0.5, it sits at 300.
		activity.naviIndicator.setX(activity.itemWidth * position + activity.itemWidth * positionOffset);
		int scrollX = 0;
		// From the third page on, the strip scrolls by the page offset less the third tab's left
		// edge. With itemWidth 200 and that edge at 400, page 3 scrolls to 200; for pages 0 and 1
		// the target is minus that edge.
		if (position > 1) {
			scrollX = (int) (activity.itemWidth * position + activity.itemWidth * positionOffset);
		}
		// Keep the selected tab in view by scrolling relative to the third tab
		if (activity.naviGroup.getChildCount() > 2) {
			scrollX -= activity.naviGroup.getChildAt(2).getLeft();
		}
		activity.naviScroll.smoothScrollTo(scrollX, 0);

	}

	public void onPageSelected(int position) {
		// Clicking the radio button checks it, keeping the tab row in sync with swipes.
		activity.naviGroup.getChildAt(position).performClick();
	}

	PageChangeListener(VrMyDownloadActivity activity) {
		super();
		this.activity = activity;
	}
}
