/*
 * A TextView that passes each size change to an optional SizeListener.
 */
package cn.miriria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 监听尺寸变化的控件
 */
public class SizeChangeTextView extends TextView {
    SizeListener sizeChangeListener;

    public SizeChangeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeChangeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The listener runs before super.onSizeChanged; nothing is sent while no listener is set.
        if(sizeChangeListener!=null){
            sizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setSizeChangeListener(SizeListener sizeChangeListener){
        this.sizeChangeListener = sizeChangeListener;
    }
}
