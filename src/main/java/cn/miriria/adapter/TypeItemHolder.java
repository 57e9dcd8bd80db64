/*
 * Holds a category row's icon, name and count views, and the TypeAdapter that made it.
 */
package cn.miriria.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TypeItemHolder{
	public ImageView icon;
	public TextView name;
	public TextView count;
	final TypeAdapter adapter;

	TypeItemHolder(TypeAdapter adapter) {
		this.adapter = adapter;
	}
}
