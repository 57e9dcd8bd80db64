/*
 * Applies playback events to the activity's views, dispatching on msg.what: 1 reports status 2 to
 * the activity, 2 shows the pause icon and sets playState 201, 3 does nothing, and 4 covers
 * buffering with arg1 choosing show, hide or percent. Any other code is read as a progress tick
 * with duration in arg1 and position in arg2.
 */
package cn.miriria.ui.play;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.miriria.vr.R;

class PlayerMessageHandler extends Handler {

    final VideoPlayerActivity activity;

    PlayerMessageHandler(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            this.activity.setPlayStatus(2);
        } else if (msg.what == 2) {
            this.activity.playPauseButton.setImageResource(R.drawable.play_suspended_btn);
            PlayerState.playState = 201;
        } else if (msg.what == 3) {
        } else if (msg.what == 4) {
            if (msg.arg1 == 1) {
                this.activity.bufferingLayout.setVisibility(View.VISIBLE);
                // Each background must be an AnimationDrawable, or the cast throws.
                AnimationDrawable animLeft = (AnimationDrawable) this.activity.bufferingAnimLeft.getBackground();
                AnimationDrawable animRight = (AnimationDrawable) this.activity.bufferingAnimRight.getBackground();
                animRight.start();
                animLeft.start();
            } else if (msg.arg1 == 2) {
                this.activity.bufferingLayout.setVisibility(View.GONE);
            } else if (msg.arg1 == 3) {
                this.activity.bufferingPercentText.setText(msg.arg2 + "%");
                this.activity.bufferingPercentTextSecondary.setText(msg.arg2 + "%");
            }
        } else {
            // ProgressTimerTask's what 401 arrives in this fallback branch.
            String duration = this.activity.formatTime(msg.arg1);
            this.activity.durationText.setText(duration);
            String position = this.activity.formatTime(msg.arg2);
            this.activity.positionText.setText(position);
            // currentPosition is what SaveProgressRunnable reports to the server, so it tracks the
            // latest tick.
            this.activity.currentPosition = msg.arg2;
            this.activity.seekBar.setMax(msg.arg1);
            this.activity.seekBar.setProgress(msg.arg2);
        }
    }
}
