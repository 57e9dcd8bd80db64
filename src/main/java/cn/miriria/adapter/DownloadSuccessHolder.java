package cn.miriria.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Row views cached in a DownloadAdapter row's tag; selector is the action button and checkBox
 * takes its place in edit mode.
 */
public class DownloadSuccessHolder {

    public ImageView icon;

    public TextView title;

    public TextView selector;

    public TextView count;

    public TextView grade;

    public TextView size;

    public CheckBox checkBox;

    public RatingBar rating;

    public int itemId;

}
