/*
 * Handles a tap on the banner gallery by turning the gallery position into a banner item and then
 * either playing its link or routing it through RecommendFragment.handleLink. The hide flag
 * matters only when the channel id is 2222. Flag 1 plays the banner as a movie, but on a mobile
 * network it first asks, unless mobile playback was already allowed in shared preferences. Flag 2
 * routes the link the same way every other channel does. NetPlayConfirmListener finishes the play
 * path once the user agrees.
 */
package cn.miriria.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.miriria.channel.ChannelConfig;
import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.VrBannerInfo;
import cn.miriria.vrutils.VrUtils;

/**
 * 横幅点击事件监听器
 * 
 */
class BannerItemClickListener implements AdapterView.OnItemClickListener {
	final RecommendFragment outer;

	BannerItemClickListener(RecommendFragment recommendFragment) {
		this.outer = recommendFragment;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A count of zero would make the modulo below throw, so taps do nothing while bannerCount
		// is zero.
		if (outer.bannerCount != 0) {
			if (2222 == ChannelConfig.channelId) {
				// 观影下载隐藏
				if (VrUtils.getHideFlag(outer.getActivity()) == 1) {
					// 移动网络情况下进
					if (AppUtils.isMobileNetworkConnected(outer.getActivity())) {
						// 验证网络是否开启,如果没有开启需要提示打开
						// 如果开启过,就不再提示
						if (outer.getActivity().getSharedPreferences("netconneted", 0).getInt("isNetPlay", 0) == 1) {
							MovieInfo movie = new MovieInfo();
							// The gallery repeats items over a large range of positions, so the
							// remainder picks the banner: with 5 banners, position 203 maps to
							// item 3.
							movie.setLink(((VrBannerInfo) outer.bannerItems.get(position % outer.bannerCount)).getLink());
							movie.setTitle(((VrBannerInfo) outer.bannerItems.get(position % outer.bannerCount)).getTitle());
							outer.playMovie(movie);
						}
						else {
							new SweetAlertDialog(outer.getActivity())
									.setTitleText(
											"\u5f53\u524d\u975eWiFi\u7f51\u7edc\uff0c\u4e3a\u4fdd\u62a4\u60a8\u7684\u6d41\u91cf\uff0c\u60a8\u9700\u8981\u6253\u5f00\u79fb\u52a8\u7f51\u7edc\u64ad\u653e\u5f00\u5173\u624d\u80fd\u5728\u7ebf\u64ad\u653e\u3002")
									.setConfirmText(
											"\u6253\u5f00\u79fb\u52a8\u7f51\u7edc\u64ad\u653e\u5f00\u5173")
									.setCancelText("\u53d6\u6d88")
									.setConfirmClickListener(new NetPlayConfirmListener(this, position)).show();
						}
					}
					else {
						MovieInfo movie = new MovieInfo();
						movie.setLink(((VrBannerInfo) outer.bannerItems.get(position % outer.bannerCount)).getLink());
						movie.setTitle(((VrBannerInfo) outer.bannerItems.get(position % outer.bannerCount)).getTitle());
						outer.playMovie(movie);
					}
				}
				else if (VrUtils.getHideFlag(outer.getActivity()) == 2) {
					outer.handleLink(((VrBannerInfo) outer.bannerItems.get(position % outer.bannerCount)).getLink());
				}
			}
			else {
				outer.handleLink(((VrBannerInfo) outer.bannerItems.get(position % outer.bannerCount)).getLink());
			}
		}
	}
}
