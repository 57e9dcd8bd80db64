/*
 * Binds MovieInfo items to grid rows that show an icon and a title, plus a cover overlay and a
 * delete checkbox that appear only in edit mode. Row views are looked up once, cached in a
 * CollectHolder stored as the view tag, and rebound on each getView call. Checkbox clicks go to
 * CollectCheckListener, which updates the item and reports the selected total through the listener
 * set here.
 */
package cn.miriria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.app.AppStateManager;
import com.miriria.vr.R;

import cn.miriria.adapter.callback.SelectionListener;
import cn.miriria.utils.ImageDisplayHelper;
import cn.miriria.vrutils.MovieInfo;

import java.util.List;

public class CollectAdapter extends BaseAdapter {

	private List items;
	private AppStateManager appInstance = AppStateManager.getInstance();
	private Activity activity;
	/**
	 * Static, so one flag governs every instance. Rows read it only when rebound, so the grid must
	 * redraw after it changes.
	 */
	public static boolean editMode = false;
	SelectionListener listener;

    /**
     * Must be set before any checkbox is clicked in edit mode, because the click handler calls
     * this listener directly.
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }



    public CollectAdapter(Activity activity, List items) {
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
		CollectHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.vr_moive_collect_gridview_item,
					null);
			holder = new CollectHolder();
			holder.icon = (ImageView) view.findViewById(R.id.vr_img_icon);
			holder.cover = (ImageView) view.findViewById(R.id.vr_view_cover);
			holder.name = (TextView) view.findViewById(R.id.vr_tv_name);
			holder.checkBox = (CheckBox) view.findViewById(R.id.vr_cb_delete);
			view.setTag(holder);
		} else {
			holder = (CollectHolder) view.getTag();
		}
		if (editMode) {
			holder.cover.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
			
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.cover.setVisibility(View.GONE);
		}
		
		final MovieInfo movieInfo = (MovieInfo) items.get(i);
		// The checked state comes from the model rather than the recycled view, so a reused row
		// never keeps another item's tick.
		holder.checkBox.setChecked(movieInfo.checked);
		holder.checkBox.setOnClickListener(new CollectCheckListener(this,holder,movieInfo));
		ImageDisplayHelper imageDisplayHelper = new ImageDisplayHelper();
		imageDisplayHelper.displayImage(holder.icon,
				movieInfo.getIcon(), "");
		holder.name.setText(movieInfo.getTitle());
		holder.id = movieInfo.getMovieId();
		view.setId(movieInfo.getMovieId());
		return view;
	}
}
