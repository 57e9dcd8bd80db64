/*
 * A RelativeLayout that always lays itself and its children out as a square whose side is the
 * width it is offered.
 */
package cn.miriria.vrutils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class VrCustomLinearlayout extends RelativeLayout {

    public VrCustomLinearlayout(Context context) {
        super(context);
    }

    public VrCustomLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VrCustomLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, so this one must not
     * be called on older releases.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VrCustomLinearlayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //noinspection SuspiciousNameCombination
        setMeasuredDimension(getDefaultSize(0,widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        // getDefaultSize with a minimum of 0 takes the spec's size for AT_MOST and EXACTLY and 0
        // for UNSPECIFIED. Example: a 400 px AT_MOST width spec yields a 400 by 400 EXACTLY
        // measure passed to the parent class.
        int childWidthSize = getMeasuredWidth();
        //高度和宽度一样
        int childHeightSize = getMeasuredHeight();
        //子View测量模式为完全测量
        childWidthSize = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        //子View按宽度为基准设置高度
        super.onMeasure(childWidthSize, childWidthSize);
    }

}
