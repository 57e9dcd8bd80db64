package cn.miriria.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.miriria.vrutils.MovieCommentListInfo;
import cn.miriria.vrutils.VrBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader results land here on the fragment's thread, and each code appends to its own list. 1314
 * is the game grid, -100 must, -200 new, -300 type, -400 banner groups.
 */
class DataHandler extends Handler {

	private final MarketFragment l;

	DataHandler(MarketFragment l) {
		super();
		this.l = l;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1314) {
			if (l.loadingDialog != null) {
				l.loadingDialog.cancel();
			}
			// obj is non-null because the loader tasks only send non-null lists.
			l.gameList.addAll((List) msg.obj);
			l.gameAdapter.notifyDataSetChanged();

		} else if (msg.what == -100) {
			if (l.loadingDialog != null) {
				l.loadingDialog.cancel();
			}
			// arg1 is 1 for a page that did not load: its index steps back, so it is asked again.
			l.mustPageIndex -= msg.arg1;
			l.mustGames.addAll((List) msg.obj);
			Log.e("must_list", l.mustGames.toString());
			l.mustAdapter.notifyDataSetChanged();
		} else if (msg.what == -200) {
			if (l.loadingDialog != null) {
				l.loadingDialog.cancel();
			}
			l.newPageIndex -= msg.arg1;
			l.newGames.addAll((List) msg.obj);
			l.newAdapter.notifyDataSetChanged();
		} else if (msg.what == -300) {
			if (l.loadingDialog != null) {
				l.loadingDialog.cancel();
			}
			l.typePageIndex -= msg.arg1;
			l.typeGames.addAll((List) msg.obj);
			l.typeAdapter.notifyDataSetChanged();
		} else if (msg.what == -400) {
			l.noConnectLayout.setVisibility(View.GONE);
			l.gameMarketLayout.setVisibility(View.VISIBLE);
			List list = (List) msg.obj;
			l.bannerGroups.addAll(list);
			// An empty result leaves the recommend list empty.
			if (!l.bannerGroups.isEmpty()) {
				if (l.loadingDialog != null) {
					l.loadingDialog.dismiss();
				}
				List bgs = ((MovieCommentListInfo) l.bannerGroups.get(0)).getBannerData();
				if ("VIEW_BANNER_SCROLL".equals(((MovieCommentListInfo) l.bannerGroups.get(0)).getDisplayModel())) {
					l.bannerItems.addAll(bgs);
					if (l.bannerItems != null) {
						List imgs = new ArrayList();
						for (int i = 0; i < l.bannerItems.size(); i++) {
							imgs.add(((VrBannerInfo) l.bannerItems.get(i)).getImageUrl());
						}
						l.showBanner(imgs);
						l.bannerLayout.setVisibility(View.VISIBLE);
					}
					// The first group feeds the gallery, so it is removed before the recommend
					// list shows the remaining groups.
					l.bannerGroups.remove(0); // 父类 banner用了
					// Set after showBanner has already selected the earlier value, e.g. 5 banners
					// give 250.
					l.bannerScrollPosition = bgs.size() * 50;
				}
				l.recommendAdapter.notifyDataSetChanged();
				l.noConnectLayout.setVisibility(View.GONE);
			}
			if (l.loadingDialog != null) {
				l.loadingDialog.cancel();
			}
		}

		// Cleared after every message, including unknown codes.
		l.messageBusy = false;
	}

}
