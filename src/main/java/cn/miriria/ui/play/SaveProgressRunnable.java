package cn.miriria.ui.play;

import android.content.Context;

import cn.miriria.utils.ApiClient;

class SaveProgressRunnable implements Runnable {

    final VideoPlayerActivity activity;
    final int reportType;

    SaveProgressRunnable(VideoPlayerActivity videoPlayerActivity, int reportType) {
        this.activity = videoPlayerActivity;
        this.reportType = reportType;
    }

    @Override
    public void run() {
        try {
            ApiClient.reportVideoView((Context) this.activity, this.activity.movieInfo.getId(), (long) this.activity.currentPosition, this.reportType);
            // reportType 2 closes the activity only after the report returns; a failed report
            // leaves it open.
            if (this.reportType == 2) {
                this.activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
