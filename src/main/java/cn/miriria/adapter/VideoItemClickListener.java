/*
 * Handles taps in a row's recommendation grid. The tapped position indexes the row's banner data,
 * and that entry's link and title go to VrUtils.handleLink with the adapter's context. The grid's
 * adapter is built from the same banner list, so positions line up.
 */
package cn.miriria.adapter;

import android.view.View;
import android.widget.AdapterView;

import cn.miriria.vrutils.MovieCommentListInfo;
import cn.miriria.vrutils.VrBannerInfo;
import cn.miriria.vrutils.VrUtils;

/**
 * 横向推荐列表的item点击事件，按链接进行跳转。
 *
 */
class VideoItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final   RecommendAdapter adapter;
	final MovieCommentListInfo item;
	
	VideoItemClickListener(RecommendAdapter adapter, MovieCommentListInfo item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VrBannerInfo  bannerInfo= (VrBannerInfo)item.getBannerData().get(position);
		VrUtils.handleLink(adapter.context, bannerInfo.getLink(), bannerInfo.getTitle(), null);
		System.out.println("moiveInfo.getLink()==="+bannerInfo.getLink());
	}
	
}
