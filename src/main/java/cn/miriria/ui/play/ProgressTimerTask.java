/*
 * Each timer tick samples the duration into arg1 and the position into arg2 and sends them as what
 * 401 to VideoPlayer's handler, which PlayerMessageHandler's fallback branch turns into time
 * labels and seek bar values.
 */
package cn.miriria.ui.play;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final VideoPlayer videoPlayer;

    ProgressTimerTask(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void run() {//视频进度
        // mediaPlayer is null after a permanent audio-focus loss, which leaves this timer running.
        if (this.videoPlayer.handler != null && this.videoPlayer.mediaPlayer != null) {
            Message message = Message.obtain();
            message.what = 401;
            message.arg1 = (int) this.videoPlayer.mediaPlayer.getDuration();
            message.arg2 = (int) this.videoPlayer.mediaPlayer.getCurrentPosition();
            try {
                this.videoPlayer.handler.sendMessage(message);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
