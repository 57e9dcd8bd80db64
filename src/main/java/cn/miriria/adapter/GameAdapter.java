/*
 * Binds a list of MovieInfo to rows showing an icon and a title, reusing each row's GameItemHolder
 * through the view tag. Each bind loads the icon through a new ImageDisplayHelper and puts the
 * movie id on both the holder and the view.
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

import cn.miriria.utils.ImageDisplayHelper;
import cn.miriria.vrutils.MovieInfo;

public class GameAdapter extends BaseAdapter {

	private List items;

	private Context context;

	public GameAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
	}

	public int getCount() {
		// A null list reports zero rows, and getItem then returns null.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		GameItemHolder holder = null;
		// Views are looked up only for a newly inflated row; a recycled one takes its holder from
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vr_game_item_layout, null);
			holder = new GameItemHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.vr_img_moive_item);
			holder.title = (TextView) convertView
					.findViewById(R.id.vr_tv_title_item);

			convertView.setTag(holder);
		} else {
			holder = (GameItemHolder) convertView.getTag();
		}

		// Every element must be a MovieInfo, or the cast fails.
		MovieInfo info = (MovieInfo) items.get(position);
		new ImageDisplayHelper().displayImage(holder.icon, info.getIcon());
		holder.title.setText(info.getTitle());
		holder.itemId = info.getMovieId();
		// The row view's id becomes the movie id.
		convertView.setId(info.getMovieId());
		return convertView;
	}

}
