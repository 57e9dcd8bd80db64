package cn.miriria.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听应用安装。When the installed package is this detail screen's game (the package name is kept
 * in gameInfo's packageName field), message 105 switches the button to "打开".
 */
class PackageAddedReceiver extends BroadcastReceiver {
	final VrGameDetailActivity activity;

	PackageAddedReceiver(VrGameDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
				&& intent.getData() != null && activity.gameInfo != null) {
			String packageName = intent.getData().getSchemeSpecificPart();
			if (packageName.equals(activity.gameInfo.getPackageName())) {
				activity.loadHandler.sendEmptyMessage(105);
			}
		}
	}
}
