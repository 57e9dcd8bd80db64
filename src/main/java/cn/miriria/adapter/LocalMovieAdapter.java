/*
 * Binds VrCategoryInfo entries to list rows that show a bitmap icon and the entry's summary text.
 * Rows cache their views in a LocalMovieHolder set as the view tag. Tapping a row's icon opens the
 * entry's link in the video player through LocalMovieClickListener, which reads this adapter's
 * activity field.
 */
package cn.miriria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.app.AppStateManager;
import com.miriria.vr.R;

import cn.miriria.vrutils.VrCategoryInfo;

import java.util.List;

public class LocalMovieAdapter extends BaseAdapter {

	private List items;
	private AppStateManager appInstance = AppStateManager.getInstance();
	/**
	 * Package-private so that LocalMovieClickListener can start the player activity from it.
	 */
	Activity activity;

	public LocalMovieAdapter(Activity activity, List items) {
		this.items = items;
		this.activity = activity;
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
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		LocalMovieHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.vr_moive_loacal_item, null);
			holder = new LocalMovieHolder();
			holder.icon = (ImageView) view.findViewById(R.id.vr_img_icon);
			holder.name = (TextView) view.findViewById(R.id.vr_tv_name);
			view.setTag(holder);
		} else {
			holder = (LocalMovieHolder) view.getTag();
		}
		VrCategoryInfo vrCategoryInfo = (VrCategoryInfo) items.get(i);
		if (vrCategoryInfo.getIcon() != null)
			holder.icon.setImageBitmap(vrCategoryInfo.getIcon());
		holder.name.setText(vrCategoryInfo.getSummary());
		holder.path = vrCategoryInfo.getLink();
		// A new listener is attached on every bind and replaces the old one, so a recycled row
		// launches the item it now shows.
		holder.icon.setOnClickListener(new LocalMovieClickListener(this,vrCategoryInfo));
		return view;
	}
}
