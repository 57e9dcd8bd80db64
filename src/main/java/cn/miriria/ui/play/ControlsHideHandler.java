/*
 * Hides the player's overlay controls on any message, but only while the shared
 * PlayerState.controlsState is 601, then sets it to 602 so later messages do nothing.
 * ControlsToggleClickListener queues what 1 here 3000 ms after showing the controls.
 */
package cn.miriria.ui.play;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ControlsHideHandler extends Handler {

    final VideoPlayerActivity activity;

    ControlsHideHandler(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (PlayerState.controlsState == 601) {
            this.activity.topBar.setVisibility(View.GONE);
            this.activity.bottomBar.setVisibility(View.GONE);
            this.activity.clockText.setVisibility(View.GONE);
            this.activity.sourceList.setVisibility(View.GONE);
            this.activity.sourceButton.setVisibility(View.GONE);
            this.activity.displayModeButton.setVisibility(View.GONE);
            PlayerState.controlsState = 602;
        }
    }
}
