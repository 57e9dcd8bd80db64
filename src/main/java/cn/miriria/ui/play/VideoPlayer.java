/*
 * Wraps a Vitamio MediaPlayer and reports its events to a Handler given in init, which must run
 * before setDataSource and prepare. prepare loads asynchronously; onPrepared then starts playback
 * and a progress timer whose ticks, like completion, seek, buffering and info events, reach the
 * handler as messages. pause and stopAndCancelTimer stop the timer, play restarts it, and
 * audio-focus changes duck, pause, release or rebuild the player.
 */
package cn.miriria.ui.play;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器类
 */
public class VideoPlayer implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private Context context;
    private TimerTask progressTask;
    private Timer progressTimer;
    private String mediaPath;
    /**
     * Package-private so the listener and timer classes here can read it; null before init, after
     * release and after a permanent audio-focus loss.
     */
    MediaPlayer mediaPlayer;
    /**
     * Receives every message this class and its listeners send; set by init.
     */
    Handler handler;

    /**
     * 回调buff变化
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingUpdateListener(this);
    /**
     * 回调播放的信息
     */
    private MediaPlayer.OnInfoListener infoListener = new PlayerInfoListener(this);

    public MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    public void seekTo(long time) {
        System.out.print(time + "跳播的地点");
        if (this.mediaPlayer != null) {
            this.mediaPlayer.seekTo(time);
            // The listener is registered on each call and restarts playback once the seek
            // finishes.
            this.mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
        }
    }

    public void init(Handler handler, Context context) {
        this.context = context;
        this.mediaPlayer = new MediaPlayer(context);
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnInfoListener(this.infoListener);
        this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
        this.mediaPlayer.setBufferSize(2097152L);
        this.handler = handler;
    }

    protected void setDataSource(String mediaPath) {
        this.mediaPath = mediaPath;
        try {
            // An IOException is only logged, and mediaPath is kept anyway, so an audio-focus
            // regain retries the same path.
            this.mediaPlayer.setDataSource(mediaPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void prepare() {
        if (this.mediaPlayer != null) {
            // A playing player is stopped first so prepareAsync can reload it; the end of the load
            // is handled by onPrepared.
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.prepareAsync();
        }
    }

    public void play() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
            System.out.print("22222122222");
            // After pause() or stopAndCancelTimer() the timer is null, so a new timer and task are
            // created here; a timer still set keeps ticking.
            if (this.progressTimer == null || this.progressTask == null) {
                startProgressTimer();
            }
            PlayerState.playState = 201;
        }
    }

    public void pause() {
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
            if (this.progressTimer != null) {
                this.progressTimer.cancel();
                // purge() drops the cancelled task from the timer queue before the reference is
                // released.
                this.progressTimer.purge();
                this.progressTimer = null;
            }
        }
    }

    public void stop() {
        // Only a playing player is stopped; a paused one keeps its state.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
        }
    }

    public void stopAndCancelTimer() {
        stop();
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
            this.progressTimer.purge();
            this.progressTimer = null;
        }
    }

    public void release() {
        if (this.progressTimer != null) {
            // The timer goes first so no new ticks are scheduled against the player released next.
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    /**
     * The first tick is immediate, then one every 1000 ms. A timer already running is cancelled.
     */
    public void startProgressTimer() {//定时器
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
        }
        this.progressTimer = new Timer();
        this.progressTask = new ProgressTimerTask(this);
        this.progressTimer.schedule(this.progressTask, 0, 1000);
    }

    public int getDuration() {
        // Returns 0 instead of failing when no player exists; the library's long value is
        // truncated to int.
        return this.mediaPlayer != null ? (int) this.mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return this.mediaPlayer != null ? (int) this.mediaPlayer.getCurrentPosition() : 0;
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        // Transient losses keep the player: a loss that may duck drops the volume to 10 %, the
        // other pauses it; a permanent loss stops and releases it.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.setVolume(0.1f, 0.1f);
                    return;
                }
                return;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (this.mediaPlayer.isPlaying()) {
                    // This pause bypasses VideoPlayer.pause(), so the progress timer keeps sending
                    // ticks.
                    this.mediaPlayer.pause();
                    return;
                }
                return;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.stop();
                }
                this.mediaPlayer.release();
                // mediaPlayer stays null from here until focus is gained again, which prepares the
                // same source anew.
                this.mediaPlayer = null;
                return;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (this.mediaPlayer == null) {
                    // Rebuilding reuses the saved handler, context and mediaPath; onPrepared then
                    // starts playback and a fresh progress timer.
                    init(this.handler, this.context);
                    setDataSource(this.mediaPath);
                    prepare();
                    return;
                } else {
                    // Full volume is restored, ducked or not.
                    this.mediaPlayer.setVolume(1.0f, 1.0f);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {//播放完成时
        // what 1 on completion becomes setPlayStatus(2) in PlayerMessageHandler; the progress
        // timer is left running.
        Message msg = new Message();
        msg.what = 1;
        this.handler.sendMessage(msg);
    }


    @Override
    public void onPrepared(MediaPlayer mp) {//加载完成
        // Playback starts as soon as any prepare() completes, and startProgressTimer replaces any
        // timer already running.
        mp.start();
        startProgressTimer();
    }
}
