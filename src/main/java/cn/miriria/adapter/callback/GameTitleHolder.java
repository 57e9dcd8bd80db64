/*
 * Holds a game title row's icon, name and summary views plus the adapter that owns it.
 */
package cn.miriria.adapter.callback;

import android.widget.ImageView;
import android.widget.TextView;

class GameTitleHolder {
	public ImageView icon;
	public TextView name;
	public TextView content;
	final GameTitleAdapter adapter;

	GameTitleHolder(GameTitleAdapter adapter) {

		this.adapter = adapter;
	}
}
