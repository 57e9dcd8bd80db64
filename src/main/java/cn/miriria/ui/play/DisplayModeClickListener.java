/*
 * Handles taps on the display-mode button, whose role depends on the movie's getIs3d value. For
 * value 2 it flips the VR library between normal and glass rendering and relabels the button; for
 * other values except 1 it toggles the source list and source button, restyling the mode button to
 * show whether they are open.
 */
package cn.miriria.ui.play;

import android.graphics.Color;
import android.view.View;

import com.asha.vrlib.MDVRLibrary;
import com.miriria.vr.R;

class DisplayModeClickListener implements View.OnClickListener {

    final VideoPlayerActivity activity;

    DisplayModeClickListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        // getIs3d selects the behaviour: 1 ignores the click, 2 switches between the
        // normal and glass modes, any other value opens or closes the source list.
        if (this.activity.movieInfo.getIs3d() == 1) {
            return;
        }
        if (this.activity.movieInfo.getIs3d() == 2) {
            // The normal mode, labelled 360, switches to glass; any other mode goes to normal.
            if (this.activity.vrLibrary.getDisplayMode() == MDVRLibrary.DISPLAY_MODE_NORMAL) {
                this.activity.vrLibrary.switchDisplayMode(this.activity, MDVRLibrary.DISPLAY_MODE_GLASS);
                // The caption matches the text PlayerUiHandler sets for DISPLAY_MODE_GLASS, so
                // both paths agree on the label.
                this.activity.displayModeButton.setText("360左右");
                return;
            }
            this.activity.vrLibrary.switchDisplayMode(this.activity, MDVRLibrary.DISPLAY_MODE_NORMAL);
            this.activity.displayModeButton.setText("360");
        } else if (this.activity.sourceList.getVisibility() == View.VISIBLE) {
            this.activity.sourceList.setVisibility(View.GONE);
            this.activity.sourceButton.setVisibility(View.GONE);
            this.activity.displayModeButton.setBackgroundResource(R.drawable.play_options_box1);
            this.activity.displayModeButton.setTextColor(Color.parseColor("#909090"));
        } else {
            this.activity.sourceList.setVisibility(View.VISIBLE);
            this.activity.sourceButton.setVisibility(View.VISIBLE);
            this.activity.displayModeButton.setBackgroundResource(R.drawable.play_options_box);
            this.activity.displayModeButton.setTextColor(Color.parseColor("#91c51f"));
        }
    }
}
