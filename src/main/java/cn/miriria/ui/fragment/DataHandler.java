/*
 * Applies the results that the loader threads send through dataHandler, on this handler's looper.
 * For each result it closes the loading dialog, appends the list to the matching backing list and
 * refreshes that adapter. The message code picks the target: 1314 the game grid, -100 the must
 * list, -200 the new list, -300 the type list, and -400 the recommend groups, whose first banner
 * group feeds the gallery.
 */
package cn.miriria.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.miriria.vrutils.MovieCommentListInfo;
import cn.miriria.vrutils.VrBannerInfo;

import java.util.ArrayList;
import java.util.List;

class DataHandler extends Handler {

	private final MarketFragment fragment;

	DataHandler(MarketFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1314) {
			if (fragment.loadingDialog != null) {
				fragment.loadingDialog.cancel();
			}
			fragment.gameList.addAll((List) msg.obj);
			fragment.gameAdapter.notifyDataSetChanged();

		} else if (msg.what == -100) {
			if (fragment.loadingDialog != null) {
				fragment.loadingDialog.cancel();
			}
			// arg1 is 1 for a page that did not load: its index steps back, so it is asked again.
			fragment.mustPageIndex -= msg.arg1;
			fragment.mustGames.addAll((List) msg.obj);
			Log.e("must_list", fragment.mustGames.toString());
			fragment.mustAdapter.notifyDataSetChanged();
		} else if (msg.what == -200) {
			if (fragment.loadingDialog != null) {
				fragment.loadingDialog.cancel();
			}
			fragment.newPageIndex -= msg.arg1;
			fragment.newGames.addAll((List) msg.obj);
			fragment.newAdapter.notifyDataSetChanged();
		} else if (msg.what == -300) {
			if (fragment.loadingDialog != null) {
				fragment.loadingDialog.cancel();
			}
			fragment.typePageIndex -= msg.arg1;
			fragment.typeGames.addAll((List) msg.obj);
			fragment.typeAdapter.notifyDataSetChanged();
		} else if (msg.what == -400) {
			// The market is shown even when the result is empty, because a failed banner fetch
			// arrives as an empty list.
			fragment.noConnectLayout.setVisibility(View.GONE);
			fragment.gameMarketLayout.setVisibility(View.VISIBLE);
			List list = (List) msg.obj;
			fragment.bannerGroups.addAll(list);
			// An empty result leaves the recommend list empty.
			if (!fragment.bannerGroups.isEmpty()) {
				if (fragment.loadingDialog != null) {
					fragment.loadingDialog.dismiss();
				}
				List bgs = ((MovieCommentListInfo) fragment.bannerGroups.get(0)).getBannerData();
				// The first group becomes the gallery only when its display model is
				// VIEW_BANNER_SCROLL; otherwise it stays in bannerGroups for the recommend
				// adapter.
				if ("VIEW_BANNER_SCROLL".equals(((MovieCommentListInfo) fragment.bannerGroups.get(0)).getDisplayModel())) {
					fragment.bannerItems.addAll(bgs);
					if (fragment.bannerItems != null) {
						// Image URLs are collected in bannerItems order, so a gallery position
						// modulo the count indexes both the image and its VrBannerInfo.
						List imgs = new ArrayList();
						for (int i = 0; i < fragment.bannerItems.size(); i++) {
							imgs.add(((VrBannerInfo) fragment.bannerItems.get(i)).getImageUrl());
						}
						fragment.showBanner(imgs);
						fragment.bannerLayout.setVisibility(View.VISIBLE);
					}
					fragment.bannerGroups.remove(0); // 父类 banner用了
					// A multiple of the banner count maps to the first banner: 4 banners give 200,
					// and 200 % 4 = 0.
					fragment.bannerScrollPosition = bgs.size() * 50;
				}
				fragment.recommendAdapter.notifyDataSetChanged();
				fragment.noConnectLayout.setVisibility(View.GONE);
			}
			if (fragment.loadingDialog != null) {
				fragment.loadingDialog.cancel();
			}
		}

		// Cleared after every message, whatever its code.
		fragment.messageBusy = false;
	}

}
