/*
 * Keeps a scrolling banner row's caption and indicator dots in step with the gallery's selected
 * image. The raw gallery position is reduced modulo the adapter's bannerCount before updateBanner
 * runs. The raw position is then stored in currentBanner, which startBannerScroll uses as the next
 * starting selection.
 */
package cn.miriria.adapter;

import android.view.View;
import android.widget.AdapterView;

import cn.miriria.vrutils.MovieCommentListInfo;

/**
 * 针对垂直banner布局进行自定定的滑动切换
 *
 */
class BannerSelectedListener implements android.widget.AdapterView.OnItemSelectedListener{
	
	final   RecommendAdapter adapter;
	final MovieDetailViews holder;
	final MovieCommentListInfo item;
	BannerSelectedListener(RecommendAdapter adapter, MovieCommentListInfo item, MovieDetailViews holder) {
		super();
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Example: with 3 banners and the start position 200, 200 % 3 = 2 selects the third
			// title and dot.
			adapter.updateBanner(position % adapter.bannerCount, item.getBannerData(), holder.layoutBottom, holder.textSubtitle);
			adapter.currentBanner = position;
			System.out.println("banner1Threadstart===Listene="+adapter.currentBanner);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}


}
