/*
 * LinearLayout that lets a TouchFixHelper decide interception: onInterceptTouchEvent returns the
 * helper's verdict, and any touch listener set on the layout is handed to the helper as well.
 */
package cn.miriria.ui.play;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.asha.vrlib.common.TouchFixHelper;

/**
 * 触摸事件
 */
public class TouchFixLinearLayout extends LinearLayout {

    /**
     * One helper per layout instance, created with the field so all four constructors share it.
     */
    private TouchFixHelper touchFixHelper = new TouchFixHelper();

    public TouchFixLinearLayout(Context context) {
        super(context);
    }

    public TouchFixLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchFixLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TouchFixLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchFixHelper.onInterceptTouchEvent(this, ev);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        super.setOnTouchListener(l);

        // Called after the superclass, so the view and the helper end up holding the same
        // listener.
        touchFixHelper.setOnTouchListener(l);
    }
}
