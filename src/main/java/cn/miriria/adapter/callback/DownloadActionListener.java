/*
 * Handles taps on a download row's pause/resume icon. A downloading entry (state 1) is paused and
 * a paused one (state 2) is resumed by starting the download service with the entry's URL, game id
 * and download type. The row's progress drawable, icon and speed text are then switched, and the
 * entry's state is flipped so the next tap takes the other branch. Entries in any other state
 * ignore the tap.
 */
package cn.miriria.adapter.callback;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.miriria.download.db.DownloadEntity;
import cn.miriria.download.util.NetworkUtils;
import cn.miriria.utils.AppUtils;

import com.miriria.vr.R;

class DownloadActionListener implements View.OnClickListener {
	final DownloadAdapter adapter;
	final DownloadEntity item;
	final DownloadHolder holder;

	/**
	 * DownloadAdapter.getView creates a new listener for each bound row, so the entry and holder
	 * always match what the row currently shows.
	 */
	DownloadActionListener(DownloadAdapter adapter, DownloadEntity item,
			DownloadHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// 判断当前图标状态，如果是正在下载，则点击后暂停下载，图标切换
		if (item.getDownloadState() == 1) {
			// Records the state the entry had when tapped; the resume branch writes 2.
			holder.state = 1;
			Intent intent;
	
			Log.i("==clokkk==", adapter.type+" ");
			// Adapters of type 3 inflate the game row layout and use the second service action;
			// all other adapters use the first.
			if(adapter.type==3){
				intent = new Intent(
					"cn.miriria.download.services.IDownloadServicevrTwo");
			}else {
				intent = new Intent(
						"cn.miriria.download.services.IDownloadServicevr");
			}
			
			// The pause branch sends type 3 and the resume branch sends type 5, each with the same
			// three identifying extras.
			intent.putExtra("type", 3);
			intent.putExtra("url", item.getDownloadUrl());
			intent.putExtra("game_id", item.getGameId());
			intent.putExtra("downtype", item.getDowntype()); 
			adapter.context.startService(intent);
			// 暂停状态
			Drawable progressDrawable = adapter.context.getResources().getDrawable(
					R.drawable.my_download_schedule_background03);
			ClipDrawable clipDrawable = new ClipDrawable(progressDrawable,
					Gravity.LEFT, ClipDrawable.HORIZONTAL);
			holder.progressBar.setProgressDrawable(clipDrawable);
			holder.progressBar
					.setBackgroundResource(R.drawable.my_download_schedule_background);
			 // Lowering the value by one and raising it again makes each setProgress call differ
			 // from the current value, so the bar redraws with the new clip drawable. For example,
			 // 40 goes to 39 and back to 40, while 0 is clamped at 0 and ends at 1.
			 // adapter.progressValue is left holding the lowered value, and that is what gets
			 // logged.
			 adapter.progressValue = holder.progressBar.getProgress();
			holder.progressBar.setProgress(adapter.progressValue - 1);
			adapter.progressValue = holder.progressBar.getProgress();
			holder.progressBar.setProgress(adapter.progressValue + 1);
			holder.selector
					.setImageResource(R.drawable.my_download_continue_icon);
			// Paused rows show no speed.
			holder.speed.setText("");

			// The state is flipped only after the service has been started and the row redrawn.
			item.setDownloadState(2);
			Log.e("cccc==", "" +  adapter.progressValue);
		} else if (item.getDownloadState() == 2) {
			// Resuming is refused with a toast, and the entry stays paused, when only mobile data
			// is connected and the "isNetDown" preference is not 1. The toast tells the user that
			// mobile downloading can be enabled in settings.
			if (NetworkUtils.isOnlyMobileConnected(adapter.context) && AppUtils
					.isMobileNetworkConnected(adapter.context)
					&& adapter.context.getSharedPreferences("netconneted",
							Context.MODE_PRIVATE).getInt("isNetDown", 0) != 1) {
				Toast.makeText(adapter.context,
						"当前为2G/3G/4G网络环境, 在设置中可更改支持2G/3G/4G网络环境下载", Toast.LENGTH_SHORT).show();
				return;
			}
			holder.state = 2;
			Intent intent;
			Log.i("==clokkk==", adapter.type+" ");
			if(adapter.type==3){
				intent = new Intent(
					"cn.miriria.download.services.IDownloadServicevrTwo");
			}else {
				intent = new Intent(
						"cn.miriria.download.services.IDownloadServicevr");
			}
			
			intent.putExtra("type", 5);
			intent.putExtra("url", item.getDownloadUrl());
			intent.putExtra("game_id", item.getGameId());
			intent.putExtra("downtype", item.getDowntype());
			adapter.context.startService(intent);

			// 下载中状态
			Drawable progressDrawable = adapter.context.getResources().getDrawable(
					R.drawable.my_download_schedule_background02);
			ClipDrawable clipDrawable = new ClipDrawable(progressDrawable,
					Gravity.LEFT, ClipDrawable.HORIZONTAL);
			holder.progressBar.setProgressDrawable(clipDrawable);
			holder.progressBar
					.setBackgroundResource(R.drawable.my_download_schedule_background);
			// Uses the same one-down, one-up refresh as the pause branch, so the bar redraws with
			// the downloading drawable.
			adapter.progressValue = holder.progressBar.getProgress();
			holder.progressBar.setProgress(adapter.progressValue - 1);
			adapter.progressValue = holder.progressBar.getProgress();
			holder.progressBar.setProgress(adapter.progressValue + 1);
			Log.e("cccc==", "" +  adapter.progressValue);
			holder.selector
					.setImageResource(R.drawable.my_download_suspended_icon);
			// Resumed rows start by showing a speed of 0kb/s.
			holder.speed.setText("0kb/s");
			item.setDownloadState(1);
		}

	}
}
