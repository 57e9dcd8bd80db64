package cn.miriria.ui.play;

import android.widget.Toast;

import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.MDVRLibrary.INotSupportCallback;

class NotSupportCallback implements INotSupportCallback {

    final VideoPlayerActivity activity;

    NotSupportCallback(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onNotSupport(int mode) {
        // The motion mode is shown as MOTION and other modes by their number.
        CharSequence tip = mode == MDVRLibrary.INTERACTIVE_MODE_MOTION ? "onNotSupport:MOTION" : "onNotSupport:" + String.valueOf(mode);
        Toast.makeText(this.activity, tip, Toast.LENGTH_SHORT).show();
    }
}
