/*
 * Handles connectivity broadcasts by logging whether mobile and wifi are connected. When neither
 * is connected, it starts two download services by action name, each given the extra "type" set to
 * 7.
 */
package com.miriria.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.miriria.utils.WsfLog;

public class NetChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gprs = manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// devices without a mobile or wifi radio report null for that type
		boolean gprsConnected = gprs != null && gprs.isConnected();
		boolean wifiConnected = wifi != null && wifi.isConnected();
		WsfLog.verbose("mobile:" + gprsConnected + "  wifi:"
				+ wifiConnected);

		// Mobile off with wifi on, or the reverse, starts nothing; only both being off starts the
		// services.
		if (!gprsConnected && !wifiConnected) {
			Intent service = new Intent(
					"cn.miriria.download.services.IDownloadServicevr");
			service.putExtra("type", 7);
			context.startService(service);
			Intent service2 = new Intent(
					"cn.miriria.download.services.IDownloadServicevrTwo");
			service2.putExtra("type", 7);
			context.startService(service2);

		}
	}

}
