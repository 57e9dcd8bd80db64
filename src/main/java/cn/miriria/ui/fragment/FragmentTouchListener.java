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
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions leave autoScrolling as it is.
        switch (event.getAction()) {
            case 0:
                this.fragment.autoScrolling = true;
                break;
            case 1:
                this.fragment.autoScrolling = false;
                break;
            default:
                break;
        }
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }
}
