/*
 * Toggles the overlay controls on each tap, with PlayerState.controlsState as shared state: 601
 * means shown, 602 hidden. Hiding also drops any pending auto-hide message, while showing
 * schedules one on the activity's controlsHandler.
 */
package cn.miriria.ui.play;

import android.graphics.Color;
import android.os.Message;
import android.view.View;

import com.miriria.vr.R;

class ControlsToggleClickListener implements View.OnClickListener {

    final VideoPlayerActivity activity;

    ControlsToggleClickListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        if (PlayerState.controlsState == 601) {
            this.activity.topBar.setVisibility(View.GONE);
            this.activity.bottomBar.setVisibility(View.GONE);
            this.activity.clockText.setVisibility(View.GONE);
            this.activity.sourceList.setVisibility(View.GONE);
            this.activity.sourceButton.setVisibility(View.GONE);
            this.activity.displayModeButton.setVisibility(View.GONE);
            PlayerState.controlsState = 602;
            // Removing the queued what 1 keeps an old auto-hide from firing early after the user
            // hides and then re-shows the controls.
            this.activity.controlsHandler.removeMessages(1);
            return;
        }
        // Showing restores the top and bottom bars, the clock and the mode button in its grey
        // unselected look, but leaves the source list and source button hidden.
        this.activity.topBar.setVisibility(View.VISIBLE);
        this.activity.bottomBar.setVisibility(View.VISIBLE);
        this.activity.displayModeButton.setVisibility(View.VISIBLE);
        this.activity.displayModeButton.setTextColor(Color.parseColor("#909090"));
        this.activity.displayModeButton.setBackgroundResource(R.drawable.play_options_box1);
        this.activity.clockText.setVisibility(View.VISIBLE);
        PlayerState.controlsState = 601;
        Message msg = new Message();
        msg.what = 1;
        this.activity.controlsHandler.sendMessageDelayed(msg, 3000);
    }
}
