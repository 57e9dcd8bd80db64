/*
 * Handles a tap on a row's cover image by reading the link of the row's first banner entry. A link
 * containing "http" anywhere opens through an ACTION_VIEW intent; any other non-empty link goes to
 * VrUtils.handleLink with an empty title.
 */
package cn.miriria.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.miriria.vrutils.MovieCommentListInfo;
import cn.miriria.vrutils.VrBannerInfo;
import cn.miriria.vrutils.VrUtils;

/**
 * 专题图片的点击事件，http链接交给系统打开，其它链接交给VrUtils处理
 * 
 *
 */
class BannerClickListener implements android.view.View.OnClickListener {
	final   RecommendAdapter adapter;
	final MovieCommentListInfo item;

	BannerClickListener(RecommendAdapter adapter, MovieCommentListInfo item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		// Only entry 0 is read, the same entry getView shows in the cover image for static banner
		// rows; a null or empty link does nothing.
		String s = ((VrBannerInfo) item.getBannerData().get(0)).getLink();
		if (s != null && s.length() > 0) {
			if (s.contains("http")) {
				Uri uri = Uri.parse(s);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				adapter.context.startActivity(intent);
			} else {
				VrUtils.handleLink(adapter.context, s, "", null);
			}
			
		}
	}
}
