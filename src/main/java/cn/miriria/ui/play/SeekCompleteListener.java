/*
 * When a seek finishes, restarts the media player and sends what 2, which PlayerMessageHandler
 * turns into the pause icon and playState 201.
 */
package cn.miriria.ui.play;

import android.os.Message;

import io.vov.vitamio.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    final VideoPlayer videoPlayer;

    SeekCompleteListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        this.videoPlayer.mediaPlayer.start();
        Message msg = new Message();
        msg.what = 2;
        this.videoPlayer.handler.sendMessage(msg);
    }
}
