/*
 * Keeps the banner indicator and the fragment's scroll position in step with the gallery's
 * selection, whether the user swiped or the auto-scroll task moved it.
 */
package cn.miriria.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class BannerPageSelectedListener implements AdapterView.OnItemSelectedListener {

	private final MarketFragment fragment;

	BannerPageSelectedListener(MarketFragment f) {
		fragment = f;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The gallery position keeps growing, so modulo maps it back to a banner, e.g. 4
			// banners at position 202 show banner 2; a zero count throws, and the exception is
			// caught below.
			fragment.showBannerIndicator(position % fragment.bannerCount); // 切换图片指示
			fragment.bannerScrollPosition = position;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
