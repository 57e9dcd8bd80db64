/*
 * Holds one row's icon and title views and its movie id, kept in the row's tag.
 */
package cn.miriria.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class GameItemHolder {
	public ImageView icon;

	public TextView title;

	public int itemId;

}
