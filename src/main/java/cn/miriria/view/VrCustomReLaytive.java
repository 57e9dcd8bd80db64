/*
 * A ScrollView that reports every size change to a VisibilityListener: onShow when the height
 * shrinks, and onHide otherwise.
 */
package cn.miriria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.utils.L;

import cn.miriria.listener.VisibilityListener;

/**
 * 监听键盘弹出及隐藏的scrollview
 */
public class VrCustomReLaytive extends ScrollView {
    private VisibilityListener listener;


    public VrCustomReLaytive(Context context) {
        super(context);
    }

    public VrCustomReLaytive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VrCustomReLaytive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any change that does not lower the height, including a width-only change, goes to
        // onHide. A listener must be set before the first size change, because it is called
        // without a null check.
        if(oldh>h){
            L.d("input window show");
            listener.onShow();
        }else{
            L.d("input window hidden");
            listener.onHide();
        }
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }
}
