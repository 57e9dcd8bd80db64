/*
 * Keeps the collection screen's tab indicator and tab strip in step with pager swipes, and checks
 * the tab whose page is selected.
 */
package cn.miriria.ui.activity;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final VrMyCollectActivity activity;

	public void onPageScrollStateChanged(int state)
	{
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// With tabWidth 180, position 1 and offset 0.5, the indicator x is 270.
		activity.navIndicator.setX(activity.tabWidth * position + activity.tabWidth * positionOffset);
        int scrollX = 0;
        // Only from the third page does the strip scroll with the pages. The third tab's left edge
        // is then subtracted, so with tabWidth 180 and that edge at 360, page 3 scrolls to 180.
        if(position > 1)
            scrollX = (int)(activity.tabWidth * position + activity.tabWidth * positionOffset);
        // Keep the selected tab in view by scrolling relative to the third tab
        if(activity.navGroup.getChildCount() > 2)
            scrollX -= activity.navGroup.getChildAt(2).getLeft();
        activity.navScrollView.smoothScrollTo(scrollX, 0);
	}

	public void onPageSelected(int position)
	{
        // Clicking the tab's radio button keeps the tab row checked on the page reached by
        // swiping.
        activity.navGroup.getChildAt(position).performClick();
	}

	TabPageChangeListener(VrMyCollectActivity activity) {
		super();
		this.activity = activity;

	}
}
