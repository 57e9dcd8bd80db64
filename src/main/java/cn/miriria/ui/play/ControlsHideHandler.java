package cn.miriria.ui.play;

import android.os.Handler;
import android.os.Message;

class ControlsHideHandler extends Handler {

    final VideoPlayerActivity activity;

    ControlsHideHandler(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Acts only while controls are shown (601), so a late message after a manual hide does
        // nothing.
        if (PlayerState.controlsState == 601) {
            this.activity.topBar.setVisibility(8);
            this.activity.bottomBar.setVisibility(8);
            this.activity.clockText.setVisibility(8);
            this.activity.sourceList.setVisibility(8);
            this.activity.sourceButton.setVisibility(8);
            this.activity.displayModeButton.setVisibility(8);
            PlayerState.controlsState = 602;
        }
    }
}
