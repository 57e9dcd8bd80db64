/*
 * Binds MovieInfo items to grid rows that hold an icon and a title. A row's two views are found
 * once after inflation and cached in a FragmentMovieHolder stored as the view tag, and recycled
 * views reuse that holder. Each bind starts an image load for the icon through a new
 * ImageDisplayHelper and sets the title text.
 */
package cn.miriria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.app.AppStateManager;
import com.miriria.vr.R;

import cn.miriria.utils.ImageDisplayHelper;
import cn.miriria.vrutils.MovieInfo;

import java.util.List;

public class FragmentMovieAdapter extends BaseAdapter {

	private List items;
	private AppStateManager appInstance = AppStateManager.getInstance();
	private Context context;

	public FragmentMovieAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return items != null ? items.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		// Ids are positions, so they change when the list is reordered.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
		FragmentMovieHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.vr_moive_fragment_gridview_item,
					null);
			holder = new FragmentMovieHolder();
			holder.icon = (ImageView) view.findViewById(R.id.vr_img_icon);
			holder.name = (TextView) view.findViewById(R.id.vr_tv_name);
			view.setTag(holder);
		} else {
			holder = (FragmentMovieHolder) view.getTag();
		}
		final MovieInfo movieCollectInfo = (MovieInfo) items.get(i);
		ImageDisplayHelper imageDisplayHelper = new ImageDisplayHelper();
		imageDisplayHelper.displayImage(holder.icon,
				movieCollectInfo.getIcon(), "");
		holder.name.setText(movieCollectInfo.getTitle());
		holder.id = movieCollectInfo.getMovieId();
		// The movie id is copied to both the holder and the row view, so either one identifies the
		// bound movie.
		view.setId(movieCollectInfo.getMovieId());
		
		return view;
	}
}
