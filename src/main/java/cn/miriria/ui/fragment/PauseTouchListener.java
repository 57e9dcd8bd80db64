/*
 * Pauses the banner's auto-scroll while a finger is down: ACTION_DOWN sets pendingFlag, ACTION_UP
 * clears it, and AutoScrollTask skips both its move and its next posting while the flag is set.
 */
package cn.miriria.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class PauseTouchListener implements View.OnTouchListener
{
	final RecommendFragment outer;
	PauseTouchListener(RecommendFragment outer)
	{
		this.outer = outer;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				outer.pendingFlag = true;
				break;
			case MotionEvent.ACTION_UP:
				outer.pendingFlag = false;
				break;
			default:
				break;
		}
		return false;
	}
}
