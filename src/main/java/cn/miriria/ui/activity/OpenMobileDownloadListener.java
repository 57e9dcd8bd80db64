/*
 * Dialog confirm handler that turns on mobile-data downloading by storing 1 under "isNetDown" in
 * "netconneted", then adds the movie to downloads and closes the dialog.
 */
package cn.miriria.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pedant.SweetAlert.SweetAlertDialog;

class OpenMobileDownloadListener implements
		SweetAlertDialog.OnSweetClickListener {
	final VrMoiveDetailActivity activity;

	public void onClick(SweetAlertDialog sDialog) {
		SharedPreferences.Editor preferences = activity.getSharedPreferences(
				"netconneted", Context.MODE_PRIVATE).edit();
		preferences.putInt("isNetDown", 1);
		// The same key is written by DownloadToggleListener, so confirming here also turns that
		// switch's setting on.
		preferences.commit();
		activity.addToDownload();
		sDialog.cancel();
	}

	OpenMobileDownloadListener(VrMoiveDetailActivity activity) {
		super();
		this.activity = activity;

	}
}
