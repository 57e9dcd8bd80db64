package cn.miriria.ui.play;

import android.widget.Toast;

import com.asha.vrlib.MDVRLibrary.INotSupportCallback;

class NotSupportCallback implements INotSupportCallback {

    final VideoPlayerActivity activity;

    NotSupportCallback(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onNotSupport(int mode) {
        // Mode 1 is shown as MOTION and other modes by their number; duration 0 is
        // Toast.LENGTH_SHORT.
        CharSequence tip = mode == 1 ? "onNotSupport:MOTION" : "onNotSupport:" + String.valueOf(mode);
        Toast.makeText(this.activity, tip, 0).show();
    }
}
