package cn.miriria.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import cn.miriria.listener.IndexListener;

/**
 * 无网络对话框的按钮。Index 0 is the left "设置" button and opens the system's network settings;
 * the dialog has already cancelled itself for either button.
 */
class SettingsButtonListener implements IndexListener {
	final Context context;

	SettingsButtonListener(Context context) {
		this.context = context;
	}

	@Override
	public void onIndexChanged(int index) {
		if (index == 0) {
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			// The context may not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
