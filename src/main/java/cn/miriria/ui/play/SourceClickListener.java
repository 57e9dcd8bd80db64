/*
 * Opens the activity's source list for the current movieInfo when its view is tapped.
 */
package cn.miriria.ui.play;

import android.view.View;

class SourceClickListener implements View.OnClickListener {

    final VideoPlayerActivity activity;

    SourceClickListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showSourceList(this.activity.movieInfo);
    }
}
