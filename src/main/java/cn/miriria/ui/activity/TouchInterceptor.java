/*
 * Single-method callback that receives a MotionEvent and returns a boolean.
 */
package cn.miriria.ui.activity;

import android.view.MotionEvent;

public interface TouchInterceptor {

	boolean onTouch(MotionEvent motionEvent);
}
