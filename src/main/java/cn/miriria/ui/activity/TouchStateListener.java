package cn.miriria.ui.activity;

import android.view.MotionEvent;
import android.view.View;

//说明 : 推荐图片点击监听

class TouchStateListener implements View.OnTouchListener {
    final VrGameDetailActivity activity;

    TouchStateListener(VrGameDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();
        // bannerTouched is true only between a down and an up. Returning false leaves the event to
        // the view itself.
        if( action== MotionEvent.ACTION_DOWN)
            activity.bannerTouched = true;

        else if(action==MotionEvent.ACTION_UP)
            activity.bannerTouched = false;
        return false;
    }
};
