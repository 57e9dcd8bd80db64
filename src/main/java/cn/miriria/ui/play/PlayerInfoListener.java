/*
 * Reacts to the media player's info events: code 701 pauses playback and 702 restarts it, each
 * sending what 4 to VideoPlayer's handler with arg1 1 or 2, which PlayerMessageHandler uses to
 * show or hide the buffering overlay.
 */
package cn.miriria.ui.play;

import android.os.Message;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.Log;

class PlayerInfoListener implements MediaPlayer.OnInfoListener {

    final VideoPlayer videoPlayer;

    PlayerInfoListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.d("onInfo: (%d, %d)", what, extra);
        // The player field is null after release or a permanent audio-focus loss, so events then
        // are only logged.
        if (this.videoPlayer.mediaPlayer != null) {
            if (what == 701) {
                this.videoPlayer.mediaPlayer.pause();
                Message msg = new Message();
                msg.what = 4;
                msg.arg1 = 1;
                this.videoPlayer.handler.sendMessage(msg);
            } else if (what == 702) {
                this.videoPlayer.mediaPlayer.start();
                Message msg = new Message();
                msg.what = 4;
                msg.arg1 = 2;
                this.videoPlayer.handler.sendMessage(msg);
            }
        }
        return true;
    }
}
