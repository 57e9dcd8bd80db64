/*
 * Cached icon and title views plus the bound movie's id for one grid row.
 */
package cn.miriria.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class FragmentMovieHolder {
	
	public ImageView icon;
	public TextView name;
	public int id;

}
