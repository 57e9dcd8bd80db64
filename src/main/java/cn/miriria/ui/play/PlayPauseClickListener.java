/*
 * Drives the play/pause button from the shared PlayerState.playState: 201 pauses and shows the
 * play icon, 202 resumes and 204 prepares the source again, both switching to the pause icon and
 * state 201. Any other state ignores the tap.
 */
package cn.miriria.ui.play;

import android.view.View;

import com.miriria.vr.R;

class PlayPauseClickListener implements View.OnClickListener {

    final VideoPlayerActivity activity;

    PlayPauseClickListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        switch (PlayerState.playState) {
            case 201:
                this.activity.videoPlayer.pause();
                this.activity.setPlayStatus(3);
                this.activity.playPauseButton.setImageResource(R.drawable.play_play_btn);
                PlayerState.playState = 202;
                return;
            case 202:
                this.activity.videoPlayer.play();
                this.activity.playPauseButton.setImageResource(R.drawable.play_suspended_btn);
                PlayerState.playState = 201;
                return;
            case 204:
                // prepare() loads asynchronously and VideoPlayer.onPrepared starts playback, so
                // the state becomes 201 before the video actually plays.
                this.activity.videoPlayer.prepare();
                this.activity.playPauseButton.setImageResource(R.drawable.play_suspended_btn);
                PlayerState.playState = 201;
                return;
            default:
                return;
        }
    }
}
