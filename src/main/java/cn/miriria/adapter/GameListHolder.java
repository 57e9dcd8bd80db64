/*
 * Holds one game row's views and its game id. The action button is restyled in place by
 * GameActionListener and NetworkDialogListener.
 */
package cn.miriria.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class GameListHolder {

    public ImageView icon;

    public TextView title;

    public TextView count;

    public TextView grade;

    public RatingBar rating;

    public TextView size;

    public int itemId;

    public TextView downButton;

}
