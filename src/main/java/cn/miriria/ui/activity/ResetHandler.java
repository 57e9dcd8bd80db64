/*
 * Handler whose messages clear the main activity's exitPending flag. Any message, whatever its
 * what code, resets the flag.
 */
package cn.miriria.ui.activity;

import android.os.Handler;
import android.os.Message;

class ResetHandler extends Handler {
    final MainActivity activity;

    public void handleMessage(Message msg){
        super.handleMessage(msg);
        activity.exitPending = false;
    }

    ResetHandler(MainActivity activity) {
        super();
        this.activity = activity;

    }
}
