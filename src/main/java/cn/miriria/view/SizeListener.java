/*
 * A callback that receives the new and old width and height.
 */
package cn.miriria.view;

public interface SizeListener{
    void onSizeChanged(int w,int h,int oldw,int oldh);
}
