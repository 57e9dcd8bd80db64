package cn.miriria.ui.play;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {

    final VideoPlayerActivity activity;

    DownloadClickListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        // The playlist is read off the main thread; the result comes back to uiHandler as what 4.
        new Thread(new DownloadAddRunnable(this.activity, this.activity.movieInfo)).start();
    }
}
