/*
 * Cached row views plus the bound entry's link, stored as the row's tag.
 */
package cn.miriria.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class LocalMovieHolder {
	public ImageView icon;
	public TextView name;
	public String path;
}
