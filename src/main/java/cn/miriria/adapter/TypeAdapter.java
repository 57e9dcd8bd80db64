/*
 * Binds a list of VrGameTableInfo to category rows showing an icon and a name. Rows are reused
 * through a TypeItemHolder kept in the view tag.
 */
package cn.miriria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.vr.R;

import java.util.List;

import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.VrGameTableInfo;

public class TypeAdapter extends BaseAdapter {

	private Context context;
	private List items;


	public TypeAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// There is no null check here, unlike the other adapters, so items must not be null once
		// the list asks for a count.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater=LayoutInflater.from(context);
		TypeItemHolder holder = null;
		// Views are looked up only for a newly inflated row; a recycled one takes its holder from
		// the tag.
		if (convertView==null){
			convertView=inflater.inflate(R.layout.vr_gametable_item,null);
			holder = new TypeItemHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.type_item_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.type_item_name);
			holder.count = (TextView) convertView
					.findViewById(R.id.type_item_count);
			convertView.setTag(holder);
		}else{
			holder = (TypeItemHolder) convertView.getTag();
		}
		// Every element must be a VrGameTableInfo, or the cast fails.
		VrGameTableInfo info = (VrGameTableInfo) items.get(position);
		AppUtils.displayGameIcon(holder.icon, info.getIcon());
		holder.name.setText(info.getName());
		return convertView;
	}

}
