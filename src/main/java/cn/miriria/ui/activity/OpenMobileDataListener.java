/*
 * Dialog confirm handler that turns on mobile-data playback by storing 1 under "isNetPlay" in
 * "netconneted", then starts online playback and closes the dialog.
 */
package cn.miriria.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pedant.SweetAlert.SweetAlertDialog;

class OpenMobileDataListener implements SweetAlertDialog.OnSweetClickListener {
	final VrMoiveDetailActivity activity;

	public void onClick(SweetAlertDialog sDialog)

	{
		SharedPreferences.Editor preferences = activity.getSharedPreferences(
				"netconneted", Context.MODE_PRIVATE).edit();
		preferences.putInt("isNetPlay", 1);
		// commit finishes before playOnline runs, so the stored value is already 1 when playback
		// starts.
		preferences.commit();
		activity.playOnline();
		sDialog.cancel();
	}

	OpenMobileDataListener(VrMoiveDetailActivity activity) {
		super();
		this.activity = activity;

	}
}
