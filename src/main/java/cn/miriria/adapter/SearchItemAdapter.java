/*
 * Binds SearchInfo results to single-line rows showing the name followed by a category label: "
 * (视频)" for type 1 and " (游戏)" for type 2. The row's title view is found once and cached in a
 * SearchItemHolder set as the view tag. Ids are list positions.
 */
package cn.miriria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miriria.app.AppStateManager;
import com.miriria.vr.R;

import cn.miriria.vrutils.SearchInfo;

import java.util.List;

public class SearchItemAdapter extends BaseAdapter {

	private List items;
	private AppStateManager appInstance = AppStateManager.getInstance();
	private Activity activity;

	public SearchItemAdapter(Activity activity, List items) {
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
		SearchItemHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.vr_searchitem_adapter,
					null);
			holder = new SearchItemHolder();
			holder.title = (TextView) view.findViewById(R.id.vr_tv_search_title);
			view.setTag(holder);
		} else {
			holder = (SearchItemHolder) view.getTag();
		}
		final SearchInfo searchInfo = (SearchInfo) items.get(i);
		// Type values other than 1 or 2 leave the title as it was.
		if (searchInfo.getCategoryType() == 1) {
			holder.title.setText(searchInfo.getName()+" (视频)");
		} else if (searchInfo.getCategoryType() == 2) {
			holder.title.setText(searchInfo.getName()+" (游戏)");
		}
		holder.id = searchInfo.getSearchId();
		// The search id is stored on the holder and as the row view's id.
		view.setId(searchInfo.getSearchId());
		return view;
	}
}
