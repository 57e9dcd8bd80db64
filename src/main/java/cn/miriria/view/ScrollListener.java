/*
 * Callback receiving new and old horizontal and vertical scroll positions.
 */
package cn.miriria.view;

public interface ScrollListener {
    public void onScrolled(int l,int t,int oldl,int oldt);
}
