/*
 * Resolves the movie's download URL through VrUtils.parsePlaylist and reports the outcome to the
 * activity's uiHandler as a what 4 message. arg1 is 2 when null or no paths come back and 1 when
 * they were stored, matching the two branches PlayerUiHandler handles.
 */
package cn.miriria.ui.play;

import android.os.Message;

import java.util.List;

import cn.miriria.vrutils.VrMovieDetailInfo;
import cn.miriria.vrutils.VrUtils;

class DownloadAddRunnable implements Runnable {

    final VideoPlayerActivity activity;
    final VrMovieDetailInfo vrResourceInfo;

    DownloadAddRunnable(VideoPlayerActivity videoPlayerActivity, VrMovieDetailInfo vrMovieDetailInfo) {
        this.activity = videoPlayerActivity;
        this.vrResourceInfo = vrMovieDetailInfo;
    }

    @Override
    public void run() {
        List<String> downPath = VrUtils.parsePlaylist(this.vrResourceInfo.getDownUrl());
        Message m = new Message();
        m.what = 4;
        if (downPath == null || downPath.size() == 0) {
            m.arg1 = 2;
        } else {
            // The paths must be stored on the info before addM3u8Task receives it on arg1 1.
            this.vrResourceInfo.setListDownPath(downPath);
            m.arg1 = 1;
        }
        this.activity.uiHandler.sendMessage(m);
    }
}
