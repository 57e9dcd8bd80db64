/*
 * A ScrollView whose constructors and touch interception both defer to the stock ScrollView, so it
 * scrolls and intercepts exactly like its parent class.
 */
package cn.miriria.vrutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VrCustomScrollView extends ScrollView {

    public VrCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VrCustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
