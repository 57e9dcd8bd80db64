/*
 * Binds SearchInfo results to list rows in one of two layouts, chosen by category type. Type 1
 * marks a video row with a play icon, a play count and a " (视频)" label, and type 2 marks a game
 * row with a download icon, a download count and a " (游戏)" label. Row views are found once and
 * cached in a SearchHolder kept as the view tag. Both kinds show a rating bar fed from the
 * result's grade.
 */
package cn.miriria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.miriria.app.AppStateManager;
import com.miriria.vr.R;

import cn.miriria.utils.ImageDisplayHelper;
import cn.miriria.vrutils.SearchInfo;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

	private List items;
	private AppStateManager appInstance = AppStateManager.getInstance();
	private Activity activity;

	public SearchAdapter(Activity activity, List items) {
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
		SearchHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.vr_search_adapter,
					null);
			holder = new SearchHolder();
			holder.title = (TextView) view.findViewById(R.id.vr_tv_search_title);
			holder.iconPlay = (ImageView) view.findViewById(R.id.vr_img_search_icon);
			holder.iconDownload = (ImageView) view.findViewById(R.id.vr_img_search_icon2);
			holder.image = (ImageView) view.findViewById(R.id.vr_search_img);
			holder.count = (TextView) view.findViewById(R.id.vr_tv_search_cvount);
			holder.rating = (RatingBar) view
					.findViewById(R.id.vr_srarch_detail_rating);
			view.setTag(holder);
		} else {
			holder = (SearchHolder) view.getTag();
		}
		final SearchInfo searchInfo = (SearchInfo) items.get(i);
		// Each type sets the visibility of both icons, so a recycled row from the other type shows
		// only the correct one.
		if (searchInfo.getCategoryType() == 1) {
			holder.title.setText(searchInfo.getName()+" (视频)");
			holder.image.setImageResource(R.drawable.tv_details_play);
			ImageDisplayHelper imageDisplayHelper = new ImageDisplayHelper();
			holder.iconDownload.setVisibility(View.GONE);
			holder.iconPlay.setVisibility(View.VISIBLE);
			imageDisplayHelper.displayImage(holder.iconPlay,
					searchInfo.getIcon());
			// The count is shown as the raw getDownCount value with a plays suffix. The game
			// branch uses the same value with a downloads suffix.
			holder.count.setText(searchInfo.getDownCount()+"次播放");
			// The grade is parsed and halved for the bar, so "8.0" gives 4 stars. An empty or
			// non-numeric grade gives no stars.
			try {
				holder.rating.setRating(Float.parseFloat(searchInfo.getGrade()) / 2);
			} catch (NumberFormatException e) {
				holder.rating.setRating(0);
			}

		} else if (searchInfo.getCategoryType() == 2) {
			holder.title.setText(searchInfo.getName()+" (游戏)");
			holder.image.setImageResource(R.drawable.vr_img_moive_download);
			holder.iconPlay.setVisibility(View.GONE);
			holder.iconDownload.setVisibility(View.VISIBLE);
			ImageDisplayHelper imageDisplayHelper = new ImageDisplayHelper();
			imageDisplayHelper.displayImage(holder.iconDownload,
					searchInfo.getIcon());
			holder.count.setText(searchInfo.getDownCount()+"次下载");
			// The same rule as the video branch applies: the grade is halved for the bar, and a
			// grade that fails to parse clears it.
			try {
				holder.rating.setRating(Float.parseFloat(searchInfo.getGrade()) / 2);
			} catch (NumberFormatException e) {
				holder.rating.setRating(0);
			}
		}
		// Runs for every type, including values other than 1 or 2, for which no other view is
		// touched.
		holder.id = searchInfo.getSearchId();
		view.setId(searchInfo.getSearchId());
		return view;
	}
}
