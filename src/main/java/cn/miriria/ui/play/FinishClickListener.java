/*
 * Closes the video player screen by calling finish() on the activity when the clicked view is
 * tapped.
 */
package cn.miriria.ui.play;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final VideoPlayerActivity activity;

    FinishClickListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
