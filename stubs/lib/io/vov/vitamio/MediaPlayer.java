/*
 * Stand-in for Vitamio's MediaPlayer (io.vov.vitamio; no registry serves it), a video decoder and
 * renderer. It decodes and draws nothing: every data source plays as a silent clip of DURATION
 * (60 s). It runs the player's life cycle so that the player code works: prepareAsync posts
 * buffering start (info 701), buffering 100%, buffering end (info 702) and onPrepared on the main
 * looper; the position advances with real elapsed time (SystemClock.uptimeMillis) while playing;
 * seekTo posts the same buffering callbacks and then onSeekComplete; onCompletion is posted when
 * the position reaches the end. Buffer size, volume, screen-on and surface are only kept.
 * Only the members the project calls.
 */
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;

public class MediaPlayer {

    private static final int MEDIA_INFO_BUFFERING_START = 701;
    private static final int MEDIA_INFO_BUFFERING_END = 702;
    /** Length of the stand-in clip, in milliseconds. */
    public static final long DURATION = 60000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private volatile boolean prepared;
    private volatile boolean playing;
    /** Position when playback last started or stopped moving. */
    private volatile long position;
    /** Uptime when playback last started. */
    private volatile long startedAt;
    private long bufferSize;
    private float leftVolume = 1.0f, rightVolume = 1.0f;
    private boolean screenOnWhilePlaying;
    private Surface surface;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            playing = false;
            position = DURATION;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(MediaPlayer.this);
            }
        }
    };

    /** The context is not needed: nothing is decoded. */
    public MediaPlayer(Context context) {
    }

    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (path == null || path.length() == 0) {
            throw new IOException("no data source");
        }
        this.path = path;
    }

    public void setBufferSize(long bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void prepareAsync() throws IllegalStateException {
        if (path == null) {
            throw new IllegalStateException("setDataSource first");
        }
        postBuffering(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(MediaPlayer.this);
                }
            }
        });
    }

    public void start() throws IllegalStateException {
        if (!prepared || playing) {
            return;
        }
        if (position >= DURATION) {
            position = 0;
        }
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        handler.postDelayed(completion, DURATION - position);
    }

    public void pause() throws IllegalStateException {
        halt();
    }

    public void stop() throws IllegalStateException {
        halt();
        prepared = false;
        position = 0;
    }

    public void release() {
        halt();
        prepared = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long msec) throws IllegalStateException {
        boolean wasPlaying = playing;
        halt();
        position = Math.max(0, Math.min(msec, DURATION));
        if (wasPlaying) {
            start();
        }
        postBuffering(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(MediaPlayer.this);
                }
            }
        });
    }

    public long getDuration() {
        return prepared ? DURATION : 0;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        this.screenOnWhilePlaying = screenOn;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    /** Stops the position where it is now. */
    private void halt() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
        handler.removeCallbacks(completion);
    }

    /** Posts buffering start, 100%, buffering end, then done, each in its own turn of the looper. */
    private void postBuffering(Runnable done) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(MediaPlayer.this, MEDIA_INFO_BUFFERING_START, 0);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, 100);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(MediaPlayer.this, MEDIA_INFO_BUFFERING_END, 0);
                }
            }
        });
        handler.post(done);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }
}
