/*
 * Keeps the tab strip in step with paging: the indicator slides with the scroll offset, and a
 * settled page clicks its own radio button.
 */
package cn.miriria.ui.fragment;

import android.support.v4.view.ViewPager;

class NavPageChangeListener implements ViewPager.OnPageChangeListener {
    final MoviesFragment outer;

    NavPageChangeListener(MoviesFragment fragment) {
       outer = fragment;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        outer.naviIndicator.setX((float)(outer.tabWidth * position) + (float)outer.tabWidth * positionOffset);
        // With tabWidth 216, page 3 half scrolled and the third tab's left edge at 432, the strip
        // scrolls to 756 - 432 = 324; pages 0 and 1 give a negative target, which the scroll view
        // holds at 0.
        int scrollTo = position > 1?(int)((float)(outer.tabWidth * position) + (float)outer.tabWidth * positionOffset):0;
        scrollTo -= outer.naviGroup.getChildCount() > 2?outer.naviGroup.getChildAt(2).getLeft():0;
        outer.naviScroll.smoothScrollTo(scrollTo, 0);
    }

    public void onPageSelected(int position) {
        System.out.println("nihao a ===" + position);
        outer.naviGroup.getChildAt(position).performClick();
    }

    public void onPageScrollStateChanged(int state) {
    }
}
