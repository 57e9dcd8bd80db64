/*
 * Cached views of one search result row and its id, kept as the row's tag.
 */
package cn.miriria.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class SearchHolder {
	public TextView title;
	public TextView count;
	public RatingBar rating;
	ImageView iconPlay;
	ImageView iconDownload;
	ImageView image;
	public int id;

}
