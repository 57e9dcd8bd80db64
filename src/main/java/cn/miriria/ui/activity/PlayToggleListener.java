/*
 * Listener for the settings switch that allows playback over mobile data. It shows a toast and
 * stores 1 or 0 under "isNetPlay" in the "netconneted" preferences.
 */
package cn.miriria.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import cn.miriria.vrutils.VrUtils;

class PlayToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
	final VrSystemSetActivity activity;

	/**
	 * This is the same key that OpenMobileDataListener sets to 1, so the dialog and this switch
	 * control one stored setting.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked) {
			VrUtils.showToast(activity, "已经开启移动网络播放", 600L);
			SharedPreferences.Editor preferences = activity.getSharedPreferences("netconneted", Context.MODE_PRIVATE).edit();
			preferences.putInt("isNetPlay", 1);
			preferences.commit();
		} else {
			VrUtils.showToast(activity, "已经关闭移动网络播放", 600L);
			SharedPreferences.Editor preferences = activity.getSharedPreferences("netconneted", Context.MODE_PRIVATE).edit();
			preferences.putInt("isNetPlay", 0);
			preferences.commit();
		}
	}

	PlayToggleListener(VrSystemSetActivity activity) {
		super();
		this.activity = activity;

	}
}
