/*
 * A GridView that measures tall enough for all of its rows, so it can sit inside a scrolling
 * parent.
 */
package cn.miriria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NewGridview extends GridView{
    public NewGridview(Context context,AttributeSet attrs,int defStyle){
        super(context, attrs,defStyle);
    }
    public NewGridview(Context context,AttributeSet attrs){
    	super(context,attrs);
    }
    @Override
    public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        // AT_MOST with Integer.MAX_VALUE>>2 is the largest size that fits MeasureSpec's size bits,
        // so the grid takes its full content height.
        heightMeasureSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
}
