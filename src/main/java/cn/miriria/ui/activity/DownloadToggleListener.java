/*
 * Listener for the settings switch that allows downloading over mobile data. It shows a toast and
 * stores 1 or 0 under "isNetDown" in the "netconneted" preferences.
 */
package cn.miriria.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import cn.miriria.vrutils.VrUtils;

class DownloadToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final VrSystemSetActivity activity;

	/**
	 * This is the same key and file that OpenMobileDownloadListener sets to 1, so the switch and
	 * the dialog share one setting.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			VrUtils.showToast(activity, "已经开启移动网络下载", 600L);
			// commit writes synchronously before returning.
			SharedPreferences.Editor preferences = activity.getSharedPreferences("netconneted", Context.MODE_PRIVATE).edit();
			// Only the stored value differs between the two branches: 1 when checked, 0 when
			// unchecked.
			preferences.putInt("isNetDown", 1);
			preferences.commit();
		} else {
			VrUtils.showToast(activity, "已经关闭移动网络下载", 600L);
			SharedPreferences.Editor preferences = activity.getSharedPreferences("netconneted", Context.MODE_PRIVATE).edit();
			preferences.putInt("isNetDown", 0);
			preferences.commit();

		}
	}

	DownloadToggleListener(VrSystemSetActivity activity) {
		super();
		this.activity = activity;
	}
}
