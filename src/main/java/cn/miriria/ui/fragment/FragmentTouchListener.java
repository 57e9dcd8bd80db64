/*
 * Tracks a press on the MarketFragment's view: ACTION_DOWN sets the fragment's shared scrollPaused
 * flag and ACTION_UP clears it.
 */
package cn.miriria.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时置位, 抬起时复位
 */
class FragmentTouchListener implements View.OnTouchListener {

    final MarketFragment fragment;

    FragmentTouchListener(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Other actions leave scrollPaused as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.fragment.scrollPaused = true;
                break;
            case MotionEvent.ACTION_UP:
                this.fragment.scrollPaused = false;
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
