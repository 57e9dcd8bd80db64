/*
 * Does activity-level UI work keyed by message.what: 1 redraws the clock, 2 switches the VR
 * display mode, 3 shows a cache percentage and 4 reports the outcome of DownloadAddRunnable. Timer
 * and background jobs post here rather than touching views themselves.
 */
package cn.miriria.ui.play;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.asha.vrlib.MDVRLibrary;

import cn.miriria.download.util.DownloadLauncher;

import java.text.SimpleDateFormat;
import java.util.Date;

class PlayerUiHandler extends Handler {

    final VideoPlayerActivity activity;

    PlayerUiHandler(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // A null message is ignored, and an unknown what code matches no branch.
        if (message != null) {
            if (message.what == 1) {
                // A new SimpleDateFormat per tick uses the device's default locale and time zone.
                this.activity.clockText.setText(new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis())));
            } else if (message.what == 2) {
                // arg1 values 0 to 3 map to the library modes CSC normal, CSC glass, normal and
                // glass; other values change nothing, but the adapter is still refreshed.
                switch (message.arg1) {
                    case 0:
                        this.activity.vrLibrary.switchDisplayMode(this.activity, MDVRLibrary.DISPLAY_MODE_CSC_NORMAL);
                        this.activity.displayModeButton.setText("原始");
                        break;
                    case 1:
                        this.activity.vrLibrary.switchDisplayMode(this.activity, MDVRLibrary.DISPLAY_MODE_CSC_GLASS);
                        this.activity.displayModeButton.setText("分屏");
                        break;
                    case 2:
                        this.activity.vrLibrary.switchDisplayMode(this.activity, MDVRLibrary.DISPLAY_MODE_NORMAL);
                        this.activity.displayModeButton.setText("360");
                        break;
                    case 3:
                        this.activity.vrLibrary.switchDisplayMode(this.activity, MDVRLibrary.DISPLAY_MODE_GLASS);
                        this.activity.displayModeButton.setText("360左右");
                        break;
                }
                this.activity.displayModeAdapter.notifyDataSetChanged();
            } else if (message.what == 3) {
                // arg1 is shown as-is followed by a percent sign, so 42 gives 42%.
                this.activity.cacheText.setText(message.arg1 + "%");
            } else if (message.what == 4) {
                // arg1 1: the movie is recorded as its detail screen records it, then handed to
                // the download service.
                if (message.arg1 == 1) {
                    // The download task and the confirmation toast follow only when addMovieEntity
                    // returns true; on false nothing is queued or shown.
                    if (DownloadLauncher.addMovieEntity(this.activity, this.activity.movieInfo)) {
                        DownloadLauncher.addM3u8Task(this.activity, this.activity.movieInfo);
                        Toast.makeText(this.activity, "已添加到下载", Toast.LENGTH_SHORT).show();
                    }
                } else if (message.arg1 == 2) {
                    // arg1 2 means parsePlaylist gave no paths; the toast says the download
                    // address is null.
                    Toast.makeText(this.activity, "下载地址为null", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
