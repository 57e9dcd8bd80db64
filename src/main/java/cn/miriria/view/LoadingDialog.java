/*
 * A dialog whose onCreate inflates its layout and starts the frame animation set as the background
 * of the layout's image.
 */
package cn.miriria.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.miriria.vr.R;

public class LoadingDialog extends AlertDialog {
    private Context context;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.load_dialog_layout, null);
        setContentView(view);
        ImageView imgView = (ImageView) view.findViewById(R.id.load_dialog_img);
        // The cast needs the image's background in the layout to be an animation-list drawable;
        // any other drawable type throws ClassCastException here.
        AnimationDrawable animation = (AnimationDrawable) imgView.getBackground();
        animation.start();
    }
}
