/*
 * Callback told the index of a newly selected tab.
 */
package cn.miriria.view;

public interface TabSelectListener {
    public void onTabSelected(int tabid);
}
