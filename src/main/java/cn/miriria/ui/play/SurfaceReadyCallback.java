/*
 * Once the VR library has a rendering surface, attaches it to the VideoPlayer's media player with
 * the screen kept on during playback, then tells the activity through onVideoSurfaceReady.
 */
package cn.miriria.ui.play;

import android.view.Surface;

import com.asha.vrlib.MDVRLibrary.IOnSurfaceReadyCallback;

class SurfaceReadyCallback implements IOnSurfaceReadyCallback {

    final VideoPlayerActivity activity;

    SurfaceReadyCallback(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onSurfaceReady(Surface surface) {
        this.activity.videoPlayer.getMediaPlayer().setScreenOnWhilePlaying(true);
        this.activity.videoPlayer.getMediaPlayer().setSurface(surface);
        this.activity.onVideoSurfaceReady();
    }
}
