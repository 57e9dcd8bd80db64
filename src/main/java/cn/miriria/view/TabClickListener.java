/*
 * Handles a tab click: the clicked view's Integer tag becomes the tab view's current index, the
 * select listener is told, then buttons and indicator are updated to it.
 */
package cn.miriria.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final VrTabView tabView;

    TabClickListener(VrTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            tabView.currentIndex = (Integer) v.getTag();
            if (tabView.tabSelectListener != null) {
                tabView.tabSelectListener.onTabSelected(tabView.currentIndex);
            }

            tabView.setButton(tabView.currentIndex);
            tabView.setIndicator(tabView.currentIndex);
        }
    }
}
