/*
 * Opens a clicked banner's link through VrUtils.handleLink, mapping the ever-growing gallery
 * position back to a banner with position modulo bannerCount, e.g. 3 banners and position 151 give
 * banner 1.
 */
package cn.miriria.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.miriria.vrutils.VrBannerInfo;
import cn.miriria.vrutils.VrUtils;

class MarketBannerClickListener implements AdapterView.OnItemClickListener {

	private final MarketFragment fragment;

	MarketBannerClickListener(MarketFragment f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VrUtils.handleLink(fragment.getActivity(),
				((VrBannerInfo) fragment.bannerItems.get(position % fragment.bannerCount)).getLink(), "", fragment.listener);

	}

}
