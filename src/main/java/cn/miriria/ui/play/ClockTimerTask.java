/*
 * Runs on the Timer thread, so it only posts what 1 to the activity's uiHandler, the code
 * PlayerUiHandler uses to redraw the HH:mm clock.
 */
package cn.miriria.ui.play;

import android.os.Message;

import java.util.TimerTask;

class ClockTimerTask extends TimerTask {

    final VideoPlayerActivity activity;

    ClockTimerTask(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void run() {
        Message clockMessage = new Message();
        clockMessage.what = 1;
        this.activity.uiHandler.sendMessage(clockMessage);
    }
}
