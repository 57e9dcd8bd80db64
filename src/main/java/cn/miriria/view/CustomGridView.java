/*
 * A GridView that measures its full content height instead of scrolling. It also reports scroll
 * changes to an optional ScrollListener and calls an optional ActionCallback when the bottom is
 * reached.
 */
package cn.miriria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView{

	private ActionCallback bottomListener;
	private ScrollListener scrollListener;
	private boolean haveScrollbar = true;
	public CustomGridView(Context context){
		super(context);
	}
	public CustomGridView(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	public CustomGridView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}
	@Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
	    // AT_MOST with a huge limit makes GridView size itself to all of its rows. Shifting by 2
	    // keeps the value inside MeasureSpec's size bits, since the top two bits hold the mode.
	    heightMeasureSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
	@Override
    protected void onScrollChanged(int l,int t,int oldl,int oldt){
        super.onScrollChanged(l,t,oldl,oldt);
    	// This fires on every scroll change while the view is at or past the end of its range, so
    	// the callback can run repeatedly.
    	if(getScrollY()+getHeight()>=computeVerticalScrollRange()){		
    		if(bottomListener!=null){
    			bottomListener.onAction();
    		}
    	}
    	if(scrollListener!=null){
    		//主动调用监听器
    		scrollListener.onScrolled(l,t,oldl,oldt);     		
    	}
    }
    public void setBottomListener(ActionCallback bottomListener){
    	this.bottomListener=bottomListener;
    }
    public void setHaveScrollbar(boolean haveScrollbar){
    	this.haveScrollbar=haveScrollbar;
    }   
    public void setScrollListener(ScrollListener scrollListener){
		this.scrollListener=scrollListener;
	}
}
