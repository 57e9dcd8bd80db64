/*
 * Forwards each buffering percent from the media player to VideoPlayer's handler as what 4 and
 * arg1 3, with the percent in arg2, the pair PlayerMessageHandler shows as percentage text.
 */
package cn.miriria.ui.play;

import android.os.Message;

import io.vov.vitamio.MediaPlayer;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

    final VideoPlayer videoPlayer;

    BufferingUpdateListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Message msg = new Message();
        msg.what = 4;
        msg.arg1 = 3;
        msg.arg2 = percent;
        this.videoPlayer.handler.sendMessage(msg);
    }
}
