/*
 * Handler that, on any message regardless of its content, opens MainActivity from the given
 * startup activity and then finishes that startup activity.
 */
package cn.miriria.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.miriria.ui.activity.MainActivity;

class LaunchHandler extends Handler {
    final StartUpActivity activity;

    LaunchHandler(StartUpActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        this.activity.finish();
    }
}
