/*
 * Routes a tap in a row's main grid by the row's display model. Video icon and landscape rows take
 * the tapped MovieInfo from group data. Under channel 2222 with hide flag 1 they play it: directly
 * off mobile networks or when the saved isNetPlay switch is 1, otherwise after a confirm dialog.
 * In every other case they open its detail page. Game list rows read game data and all other rows
 * read group data, and both open the game detail page with the item's id as app_id.
 */
package cn.miriria.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.miriria.channel.ChannelConfig;
import cn.miriria.ui.activity.VrGameDetailActivity;
import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.MovieCommentListInfo;
import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.VrGameInfo;
import cn.miriria.vrutils.VrUtils;

class GameItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final   RecommendAdapter adapter;
	final MovieCommentListInfo item;
	GameItemClickListener(RecommendAdapter adapter, MovieCommentListInfo item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ("VIEW_VIDEO_ICONITEM".equals(item.getDisplayModel())
				|| "VIEW_VIDEO_LANDSCAPE".equals(item.getDisplayModel())) {
			MovieInfo movieInfo = (MovieInfo) item.getGroupData().get(position);
			if (ChannelConfig.channelId == 2222) {
			
				if (VrUtils.getHideFlag(adapter.context) == 1) {
					if (AppUtils.isMobileNetworkConnected(adapter.context)) {
						SharedPreferences sp = adapter.context
								.getSharedPreferences("netconneted", 0);
						int isNetPlay = sp.getInt("isNetPlay", 0);
						if (isNetPlay == 1) {
							adapter.playMovie(movieInfo);							
						} else {
							// The confirm button hands this listener and the chosen movie to
							// NetPlayConfirmListener.
							SweetAlertDialog pDialog = new SweetAlertDialog(
									adapter.context);
							pDialog.setTitleText("当前非WiFi网络，为保护您的流量，您需要打开移动网络播放开关才能在线播放。").setConfirmText("打开移动网络播放开关").setCancelText("取消").setConfirmClickListener(new NetPlayConfirmListener(this, movieInfo));
							pDialog.show();
						}
					} else {
						adapter.playMovie(movieInfo);
					}
				}else{
					adapter.openMovieDetail(movieInfo);
				}
			}else{
				adapter.openMovieDetail(movieInfo);
			}
		
		} else if ("VIEW_GAME_LIST".equals(item.getDisplayModel())) {
			// Game list rows are filled from getGameData in getView, so the position indexes that
			// list rather than group data.
			VrGameInfo gameInfo = (VrGameInfo) item.getGameData().get(position);
			adapter.context.startActivity(new Intent(adapter.context, VrGameDetailActivity.class)
					.putExtra("app_id", gameInfo.getId()));
		} else {
			MovieInfo movieInfo = (MovieInfo) item.getGroupData().get(position);
			adapter.context.startActivity(new Intent(adapter.context, VrGameDetailActivity.class)
					.putExtra("app_id", movieInfo.getMovieId()));
		}
	}
}
