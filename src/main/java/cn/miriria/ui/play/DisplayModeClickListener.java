package cn.miriria.ui.play;

import android.graphics.Color;
import android.view.View;

import com.miriria.vr.R;

class DisplayModeClickListener implements View.OnClickListener {

    final VideoPlayerActivity activity;

    DisplayModeClickListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        // getIs3d selects the behaviour: 1 ignores the click, 2 switches between modes 3
        // and 4, any other value opens or closes the source list.
        if (this.activity.movieInfo.getIs3d() == 1) {
            return;
        }
        if (this.activity.movieInfo.getIs3d() == 2) {
            // Mode 3, labelled 360, switches to 4; any other mode goes to 3.
            if (this.activity.vrLibrary.getDisplayMode() == 3) {
                this.activity.vrLibrary.switchDisplayMode(this.activity, 4);
                this.activity.displayModeButton.setText("360左右");
                return;
            }
            this.activity.vrLibrary.switchDisplayMode(this.activity, 3);
            this.activity.displayModeButton.setText("360");
        } else if (this.activity.sourceList.getVisibility() == 0) {
            this.activity.sourceList.setVisibility(8);
            this.activity.sourceButton.setVisibility(8);
            this.activity.displayModeButton.setBackgroundResource(R.drawable.play_options_box1);
            this.activity.displayModeButton.setTextColor(Color.parseColor("#909090"));
        } else {
            this.activity.sourceList.setVisibility(0);
            this.activity.sourceButton.setVisibility(0);
            this.activity.displayModeButton.setBackgroundResource(R.drawable.play_options_box);
            this.activity.displayModeButton.setTextColor(Color.parseColor("#91c51f"));
        }
    }
}
