/*
 * Holds one movie row's icon and title views and its movie id.
 */
package cn.miriria.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class MovieItemHolder {
	public ImageView icon;
	
	public TextView title;
	
	public int itemId;

}
