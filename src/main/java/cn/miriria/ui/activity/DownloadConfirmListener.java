/*
 * Confirms a game download from a SweetAlertDialog. The click turns the network-download
 * preference on, marks the detail screen's button and speed text as downloading, queues the game
 * through DownloadLauncher, sets its sort index to 1, and closes the dialog.
 */
package cn.miriria.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pedant.SweetAlert.SweetAlertDialog;

import cn.miriria.download.util.DownloadLauncher;

import com.miriria.vr.R;

class DownloadConfirmListener implements
		SweetAlertDialog.OnSweetClickListener {
	final VrGameDetailActivity activity;

	DownloadConfirmListener(VrGameDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog2) {
		// Storing isNetDown = 1 makes the network-download switch in
		// VrSystemSetActivity read as on.
		SharedPreferences.Editor editor = activity.getSharedPreferences(
				"netconneted", Context.MODE_PRIVATE).edit();
		editor.putInt("isNetDown", 1);
		// commit() writes the preference before returning, so the settings screen reads the new
		// value when it next opens.
		editor.commit();
		activity.downloadButton.setText("下载中");
		activity.gameSpeedText.setText("下载中");
		activity.downloadButton
				.setBackgroundResource(R.drawable.game_download_box);
		activity.downloadButton.setTextColor(activity.getResources().getColor(
				R.color.vr_green_background));
		DownloadLauncher.addToDownloadList(activity, activity.gameInfo, 2);
		activity.gameInfo.setSortIndex(1);
		// The dialog is cancelled only after the game is queued and the screen is updated.
		sweetAlertDialog2.cancel();
	}
}
