/*
 * Attaches the VR library's new surface to the VideoPlayer's media player, keeping the screen on
 * while playing, then calls onVideoSurfaceReady; getMediaPlayer() must be non-null by then, so
 * init has to run first.
 */
package cn.miriria.ui.play;

import android.view.Surface;

import com.asha.vrlib.MDVRLibrary.IOnSurfaceReadyCallback;

class SurfaceReadyResumeCallback implements IOnSurfaceReadyCallback {

    final VideoPlayerActivity activity;

    SurfaceReadyResumeCallback(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onSurfaceReady(Surface surface) {
        this.activity.videoPlayer.getMediaPlayer().setScreenOnWhilePlaying(true);
        this.activity.videoPlayer.getMediaPlayer().setSurface(surface);
        this.activity.onVideoSurfaceReady();
    }
}
