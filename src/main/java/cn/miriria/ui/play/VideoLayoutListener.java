/*
 * Records the activity's video layout size after its first global layout, then unregisters itself
 * so later layouts leave videoWidth and videoHeight unchanged.
 */
package cn.miriria.ui.play;

import android.view.ViewTreeObserver;

class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VideoPlayerActivity activity;

    VideoLayoutListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onGlobalLayout() {
        this.activity.videoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.videoWidth = this.activity.videoLayout.getWidth();
        this.activity.videoHeight = this.activity.videoLayout.getHeight();
    }
}
