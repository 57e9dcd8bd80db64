/*
 * Passes every touch on its view to the activity's VR library and returns the library's
 * handleTouchEvent result as whether the event was consumed.
 */
package cn.miriria.ui.play;

import android.view.MotionEvent;
import android.view.View;

class TouchFixListener implements View.OnTouchListener {

    final MD360PlayerActivity activity;

    TouchFixListener(MD360PlayerActivity mD360PlayerActivity) {
        this.activity = mD360PlayerActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.activity.vrLibrary.handleTouchEvent(event);
    }
}
