/*
 * A Gallery held inside a ViewPager. On every touch it asks the pager not to intercept, so
 * horizontal drags stay with the gallery. A fling is turned into a single left or right key press,
 * so it moves at most one item whatever its speed.
 */
package cn.miriria.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 阻止父ViewPager拦截触摸事件，并且每次滑动只切换一项的Gallery
 */
public class ImageGallery extends Gallery implements GestureDetector.OnGestureListener {

	public ImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ViewPager parentView;

	public void setParentView(ViewPager parentView) {
		this.parentView = parentView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs before any child or intercept handling, so the pager cannot claim this gesture.
		if (parentView != null)
			parentView.requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		return true;
	}

	/** 是否是向右滑动 */
	private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
		return (e2.getX() > e1.getX());
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode;
		// A rightward swipe maps to DPAD_LEFT, which selects the previous item, and a leftward
		// swipe selects the next. The fling velocity is ignored.
		if (isFlingRight(e1, e2)) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentView != null)
			parentView.requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The factor 1 passes drag distances through unchanged.
		return super.onScroll(e1, e2, 1f * distanceX, distanceY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (parentView != null)
			parentView.requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}
}
