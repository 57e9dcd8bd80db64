/*
 * Base activity for VR playback: onCreate makes the window full-screen without a title, inflates
 * the player layout, asks the subclass for its MDVRLibrary and routes touches on the touchFix view
 * into it. Pause, resume and destroy then forward to that library.
 */
package cn.miriria.ui.play;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.asha.vrlib.MDVRLibrary;
import com.miriria.vr.R;

/**
 * 播放器
 */
public abstract class MD360PlayerActivity extends Activity {


   //播放器
    protected MDVRLibrary vrLibrary;

    /**
     * @return 获取要播放的视频的uri
     */
    protected Uri getVideoUri() {
        Intent intent = getIntent();
        // Stays null unless the launching intent carries a data URI.
        Uri uri = null;
        if (intent != null && intent.getData() != null) {
            uri = intent.getData();
        }
        return uri;
    }

    protected abstract MDVRLibrary createVrLibrary();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_md_multi);

        // createVrLibrary runs after setContentView, so a subclass can look up views of the
        // inflated layout; every lifecycle method below dereferences the library it returns.
        vrLibrary = createVrLibrary();

        findViewById(R.id.touchFix).setOnTouchListener(new TouchFixListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vrLibrary.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vrLibrary.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        vrLibrary.onResume(this);
    }



}
