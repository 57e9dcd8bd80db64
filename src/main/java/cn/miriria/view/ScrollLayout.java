/*
 * A horizontal pager ViewGroup that lays its children side by side, each as wide as itself, and
 * moves between them by scrolling its own content. Touches go first through onInterceptTouchEvent,
 * which claims a gesture once horizontal travel passes the touch slop. They then reach
 * onTouchEvent, which drags the content and, on release, picks a target screen by fling velocity
 * or by the nearest page. scrollToScreen either jumps through setToScreen or starts a Scroller
 * that computeScroll advances each frame. currentScreen is shared by all of these.
 */
package cn.miriria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import cn.miriria.listener.ProgressListener;

/**
 * 滚屏layout
 */
public class ScrollLayout extends ViewGroup {
	private Scroller scroller;
	// 当前显示屏幕
	private int currentScreen;
	// 初始运行屏幕
	private int initialScreen = 0;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	// 当前触屏模式，初始为静止状态
	private int touchState = TOUCH_STATE_REST;
	/**
	 * The minimum horizontal travel in pixels before an intercepted move counts as a scroll; it
	 * comes from the system's scaled touch slop.
	 */
	private int touchSlop;
	// 触屏点X坐标
	private float downX;
	// 触屏点Y坐标
	private float downY;
	/**
	 * Obtained on the first handled touch event and recycled on ACTION_UP.
	 */
	private VelocityTracker velocityTracker;
	private ProgressListener screenListener;
	/**
	 * When false, onTouchEvent leaves events unhandled and scrollToScreen jumps instead of
	 * animating.
	 */
	private boolean scrollEnabled = true;

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		currentScreen = initialScreen;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * Places visible children left to right from x=0, each at its measured size; GONE children are
	 * skipped and take no space.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		int childLeft = 0;
		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		// Both specs must be exact, because every child is measured with the same specs and each
		// screen's offset is the width times its index.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
		}

		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
		}

		// The children are given the same width and height as the scrollLayout
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-applies the offset of the current screen after a measure; for example, screen 2 at
		// width 720 scrolls to x=1440.
		scrollTo(currentScreen * width, 0);
	}

	public void snapToDestination() {
		final int screenWidth = getWidth();
		// Rounds to the nearest screen. At width 720, scrollX 1000 gives (1000+360)/720 = 1, and
		// scrollX 1100 gives 1460/720 = 2.
		final int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
		scrollToScreen(destScreen);
	}

	public void scrollToScreen(int whichScreen) {
		if (!scrollEnabled) {
			setToScreen(whichScreen);
		} else {
			animateToScreen(whichScreen);
		}
	}

	public void animateToScreen(int whichScreen) {
		// The target is clamped to [0, childCount-1]. If the content is already there, the method
		// returns with no animation and no listener call.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		if (getScrollX() == (whichScreen * getWidth()))
			return;
		final int delta = whichScreen * getWidth() - getScrollX();
		// The duration in milliseconds equals the distance in pixels, so moving 720 px takes 720
		// ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 1);
		// currentScreen is updated when the animation starts, not when it ends.
		currentScreen = whichScreen;
		if (screenListener != null) {
			screenListener.onProgress(currentScreen);
		}
		invalidate();
	}

	public void computeScroll() {
		// Called while drawing; as long as the Scroller runs, it applies the next position and
		// asks for another frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	public int getCurScreen() {
		return currentScreen;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Once a scroll is under way, every later move is intercepted without checking again.
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			// A down arriving while an animation is unfinished is intercepted at once, so the
			// finger can catch the moving page.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal distance is compared with the slop; vertical movement never starts
			// interception here.
			final int xDiff = (int) Math.abs(downX - x);
			if (xDiff > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = TOUCH_STATE_REST;
			break;
		}
		return touchState != TOUCH_STATE_REST;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (scrollEnabled) {
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);
			final int action = event.getAction();
			final float x = event.getX();
			final float y = event.getY();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Stops a running animation, so the drag continues from the current position.
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				downX = x;
				downY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				final int deltaX = (int) (downX - x);
				final int deltaY = (int) (downY - y);
				// A mostly vertical move is consumed without scrolling and without updating the
				// down point: under 200 px across and over 10 px down or up since the last
				// recorded point.
				if (Math.abs(deltaX) < 200 && Math.abs(deltaY) > 10) {
					return true;
				}
				// The reference point moves with each move, so deltaX is incremental and the
				// content follows the finger.
				downY = y;
				downX = x;
				scrollBy(deltaX, 0);
				break;
			case MotionEvent.ACTION_UP:
				final VelocityTracker velocityTracker = this.velocityTracker;
				// Velocity is in pixels per second. Above 600 goes back one screen and below -600
				// goes forward one; anything else snaps to the nearest screen.
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();
				if ((velocityX > 600) && (currentScreen > 0)) {
					scrollToScreen(currentScreen - 1);
				} else if ((velocityX < -600) && (currentScreen < getChildCount() - 1)) {
					scrollToScreen(currentScreen + 1);
				} else {
					snapToDestination();
				}
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
				touchState = TOUCH_STATE_REST;
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancel only resets the state and does not snap, so the content stays where the
				// drag left it.
				touchState = TOUCH_STATE_REST;
			default:
				break;
			}
			// With scrolling enabled, every event is reported as handled.
			return true;
		} else {
			return false;
		}
	}

	public void setIsScroll(boolean b) {
		scrollEnabled = b;
	}

	/**
	 * Clamps the index, then jumps straight to that screen without animation and updates
	 * currentScreen.
	 */
	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		currentScreen = whichScreen;
		int xScroll = currentScreen * getWidth();
		scrollTo(xScroll, 0);
		if (screenListener != null) {
			screenListener.onProgress(currentScreen);
		}
	}
}
