/*
 * A ListView that measures itself to the full height of all its rows instead of a scrolling
 * height.
 */
package cn.miriria.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 嵌套到scrollview中
 */
public class VrCustListView extends ListView {
    public VrCustListView(Context context) {
        super(context);
    }

    public VrCustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VrCustListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public VrCustListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size lets ListView measure every row and report their
        // total height. Shifting right by 2 keeps the value within the 30 bits a MeasureSpec size
        // can hold.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
