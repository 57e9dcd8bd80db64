/*
 * A ViewPager that intercepts every touch and, while handling it, tells its parent whether the
 * parent may take the gesture. On the first page, a finger that has not moved left of its down
 * point is released to the parent. On the last page, one that has not moved right is released. On
 * any other page the pager keeps the gesture. The touches then go on to ViewPager's own handling.
 */
package cn.miriria.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TestAdapter extends ViewPager {
    SingleTouchListener touchListener;
    float currentX=0;
    float downX=0;
    public TestAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always true, so views inside the pages never receive touches; everything goes to
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        currentX = event.getX();
        if(event.getAction()== MotionEvent.ACTION_DOWN){
            downX = currentX;
        }
        if(getCurrentItem()==0){
            if(downX<=currentX){
               getParent().requestDisallowInterceptTouchEvent(false);
            }else{
               getParent().requestDisallowInterceptTouchEvent(true);
            }
        }else if(getCurrentItem()==getAdapter().getCount()-1){
            if(downX>=currentX){
                getParent().requestDisallowInterceptTouchEvent(false);
            }else{
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }else{
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    public void setOnSingleTouchListener( SingleTouchListener touchListener){
        this.touchListener = touchListener;
    }
}
