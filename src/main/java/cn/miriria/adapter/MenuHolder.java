/*
 * Cached clickable layout and text view of a menu row, plus its option code.
 */
package cn.miriria.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class MenuHolder {
	public RelativeLayout layout;
	public TextView text;
	public int id;

}
