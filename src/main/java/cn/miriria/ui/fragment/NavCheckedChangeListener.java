/*
 * Moves the ViewPager to the checked tab, relying on addTabs giving each radio button its tab
 * index as its id.
 */
package cn.miriria.ui.fragment;

import android.widget.RadioGroup;

class NavCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final MoviesFragment outer;

    NavCheckedChangeListener(MoviesFragment fragment) {
       outer = fragment;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        System.out.println("nihao a ===" + checkedId);
        outer.viewPager.setCurrentItem(checkedId);
    }
}
