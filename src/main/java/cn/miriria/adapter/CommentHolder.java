/*
 * View references for one comment row, kept as the row's tag between rebinds.
 */
package cn.miriria.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class CommentHolder {
	

	public ImageView icon;
	public TextView name;
	public TextView time;
	public TextView content;
	public int id;
}
