/*
 * Binds a list of MovieInfo to movie rows showing an icon and a title. Rows are reused through a
 * MovieItemHolder in the view tag. Each bind loads the icon through a new ImageDisplayHelper and
 * puts the movie id on both the holder and the view.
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

public class MovieAdapter extends BaseAdapter {

	private List items;

	private Context context;

	public MovieAdapter(Context context, List items) {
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
		MovieItemHolder holder = null;
		// Views are looked up only for a newly inflated row; a recycled one takes its holder from
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vr_moive_item_layout, null);
			holder = new MovieItemHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.vr_img_moive_item);
			holder.title = (TextView) convertView
					.findViewById(R.id.vr_tv_title_item);

			convertView.setTag(holder);
		} else {
			holder = (MovieItemHolder) convertView.getTag();
		}

		MovieInfo info = (MovieInfo) items.get(position);
		// Unlike GameAdapter, this passes a third argument, 0, to displayImage.
		new ImageDisplayHelper().displayImage(holder.icon, info.getIcon(),
				0);
		holder.title.setText(info.getTitle());
		holder.itemId = info.getMovieId();
		// The row view's id becomes the movie id.
		convertView.setId(info.getMovieId());
		return convertView;
	}

}
