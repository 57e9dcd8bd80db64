/*
 * Sends the movie id, the activity's last currentPosition and the given reportType through
 * ApiClient.reportVideoView; a failure is only logged.
 */
package cn.miriria.ui.play;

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
            // currentPosition is set by PlayerMessageHandler on each progress tick, so the report
            // can lag by up to one 1000 ms tick.
            ApiClient.reportVideoView(this.activity, this.activity.movieInfo.getId(), this.activity.currentPosition, this.reportType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // reportType 2 closes the activity once the report has returned or failed.
        if (this.reportType == 2) {
            this.activity.finish();
        }
    }
}
