/*
 * Handler that switches the main activity's fragment. The message's arg1 is passed as both the
 * first and third argument, with 0 in between.
 */
package cn.miriria.ui.activity;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final MainActivity activity;

    public void handleMessage(Message msg){
    	
        int which = msg.arg1;
        activity.switchFragment(which, 0, which);
    }

    MainHandler(MainActivity activity) {
        super();
        this.activity = activity;

    }
}
