package cn.miriria.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pedant.SweetAlert.SweetAlertDialog2;

class OpenMobileDataListener implements SweetAlertDialog2.OnSweetClickListener2 {
	final VrMoiveDetailActivity activity;

	/**
	 * Stores the mobile-data play consent in the same key PlayToggleListener writes, then starts
	 * playback.
	 */
	public void onClick(SweetAlertDialog2 sDialog)

	{
		SharedPreferences.Editor preferences = activity.getSharedPreferences(
				"netconneted", Context.MODE_PRIVATE).edit();
		preferences.putInt("isNetPlay", 1);
		preferences.commit();
		activity.playOnline();
		sDialog.cancel();
	}

	OpenMobileDataListener(VrMoiveDetailActivity activity) {
		super();
		this.activity = activity;

	}
}
