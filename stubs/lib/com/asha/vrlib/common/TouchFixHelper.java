/*
 * Stand-in for the MD360 VR library's TouchFixHelper (com.asha.vrlib; no registry serves it),
 * used by a layout laid over the VR view. A second finger makes the layout take the gesture from
 * its child (for a pinch); the event that does so is handed to the layout's touch listener here,
 * since the layout itself only receives the events that follow it.
 */
package com.asha.vrlib.common;

import android.view.MotionEvent;
import android.view.View;

public class TouchFixHelper {

    private View.OnTouchListener onTouchListener;

    public boolean onInterceptTouchEvent(View view, MotionEvent ev) {
        if (ev.getPointerCount() > 1 && onTouchListener != null) {
            onTouchListener.onTouch(view, ev);
            return true;
        }
        return false;
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }
}
