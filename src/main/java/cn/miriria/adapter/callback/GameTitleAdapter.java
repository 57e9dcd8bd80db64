/*
 * Lists game banner entries, each a VrBannerInfo shown as an icon, a title and a summary. getView
 * inflates a row once, caches its three views in a GameTitleHolder stored as the view tag, and on
 * later calls refills those cached views from the item at that position.
 */
package cn.miriria.adapter.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.VrBannerInfo;

import com.miriria.vr.R;

import java.util.List;

/**
 * 此Adapter为游戏标题列表提供数据源
 * 
 * @see VrBannerInfo
 */
public class GameTitleAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Must be non-null, because getCount calls size on it directly.
	 */
	private List items;

	public GameTitleAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {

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
		LayoutInflater inflater = LayoutInflater.from(context);
		GameTitleHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vr_gametitle_item, null);
			holder = new GameTitleHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.title_item_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.title_item_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.title_item_content);
			convertView.setTag(holder);
		} else {
			holder = (GameTitleHolder) convertView.getTag();
		}
		// Every bind overwrites all three views, so recycled rows never keep an earlier item's
		// data.
		VrBannerInfo info = (VrBannerInfo) items.get(position);

		// Icon loading is handed to AppUtils.displayGameIcon with the banner's image URL.
		AppUtils.displayGameIcon(holder.icon, info.getImageUrl());
		holder.name.setText(info.getTitle());
		
		holder.content.setText(info.getSummary());

		return convertView;
	}

	
}
