/*
 * Row view references for the collect grid, cached in the view tag so they are looked up only
 * once.
 */
package cn.miriria.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class CollectHolder {
	public ImageView icon;
	public TextView name;
	public int id;
	ImageView cover;
	public  CheckBox checkBox;
}
