/*
 * Seeks only when the user lets go of the seek bar: the start of a drag sets
 * PlayerState.userSeeking, and the release seeks the VideoPlayer to the bar's progress and clears
 * the flag. Progress changes during a drag do nothing.
 */
package cn.miriria.ui.play;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    final VideoPlayerActivity activity;

    SeekBarChangeListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        PlayerState.userSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        System.out.print(seekBar.getProgress() + "滑动的位置");
        this.activity.videoPlayer.seekTo(seekBar.getProgress());
        PlayerState.userSeeking = false;
    }
}
