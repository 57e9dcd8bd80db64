/*
 * Stand-in for the MD360 VR library's MDVRLibrary (com.asha.vrlib; no registry serves it), a GL
 * renderer that draws the video onto a sphere. This stand-in draws nothing. It keeps and switches
 * the display mode, hands the video a Surface (from a SurfaceTexture that nothing reads) on the
 * main looper once built, and reports "not supported" for the motion interactive mode when the
 * device has no rotation vector sensor. In the touch interactive mode it takes the touches given
 * to handleTouchEvent, which would turn the view. Only the members the project calls.
 */
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;

public class MDVRLibrary {

    public static final int INTERACTIVE_MODE_MOTION = 1;
    public static final int INTERACTIVE_MODE_TOUCH = 2;
    /** 360 video in one view (the project labels it 360). */
    public static final int DISPLAY_MODE_NORMAL = 3;
    /** 360 video split left and right for glasses (360左右). */
    public static final int DISPLAY_MODE_GLASS = 4;
    /** Flat video as it is (原始). */
    public static final int DISPLAY_MODE_CSC_NORMAL = 5;
    /** Flat video split left and right (分屏). */
    public static final int DISPLAY_MODE_CSC_GLASS = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int displayMode;
    private int interactiveMode;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    private MDVRLibrary(Builder builder) {
        displayMode = builder.displayMode;
        interactiveMode = builder.interactiveMode;
        if (interactiveMode == INTERACTIVE_MODE_MOTION && builder.notSupportCallback != null) {
            SensorManager sensorManager = (SensorManager) builder.activity.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null) {
                builder.notSupportCallback.onNotSupport(INTERACTIVE_MODE_MOTION);
            }
        }
        final IOnSurfaceReadyCallback surfaceReadyCallback = builder.surfaceReadyCallback;
        if (surfaceReadyCallback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    surfaceTexture = new SurfaceTexture(0);
                    surface = new Surface(surfaceTexture);
                    surfaceReadyCallback.onSurfaceReady(surface);
                }
            });
        }
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Nothing to resume: there is no GL thread and no sensor listener. */
    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    /** Drops a surface not yet handed over and releases the one that was. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (surface != null) {
            surface.release();
            surfaceTexture.release();
            surface = null;
        }
    }

    /** Touches are taken in the touch interactive mode only. */
    public boolean handleTouchEvent(MotionEvent event) {
        return interactiveMode == INTERACTIVE_MODE_TOUCH;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void switchDisplayMode(Activity activity, int mode) {
        displayMode = mode;
    }

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface INotSupportCallback {
        void onNotSupport(int mode);
    }

    public static class Builder {
        private final Activity activity;
        private int displayMode = DISPLAY_MODE_NORMAL;
        private int interactiveMode = INTERACTIVE_MODE_MOTION;
        private IOnSurfaceReadyCallback surfaceReadyCallback;
        private INotSupportCallback notSupportCallback;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder displayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public Builder interactiveMode(int interactiveMode) {
            this.interactiveMode = interactiveMode;
            return this;
        }

        public Builder video(IOnSurfaceReadyCallback callback) {
            this.surfaceReadyCallback = callback;
            return this;
        }

        public Builder ifNotSupport(INotSupportCallback callback) {
            this.notSupportCallback = callback;
            return this;
        }

        /** glViewId names the GLSurfaceView a real renderer draws into; this one draws nothing. */
        public MDVRLibrary build(int glViewId) {
            return new MDVRLibrary(this);
        }
    }
}
