/*
 * Cached title view and search id for one row, kept as its tag.
 */
package cn.miriria.adapter;

import android.widget.TextView;

public class SearchItemHolder {
	public TextView title;
	public int id;

}
