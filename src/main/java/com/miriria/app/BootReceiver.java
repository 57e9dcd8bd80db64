/*
 * Records a "Powerboot" event through StatService for every broadcast delivered to this receiver,
 * whatever its action.
 */
package com.miriria.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobstat.StatService;

public class BootReceiver extends BroadcastReceiver {

	private final String bootCompletedAction = "android.intent.action.BOOT_COMPLETED";
	private final String userPresentAction = "android.intent.action.USER_PRESEN";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		StatService.onEvent(context, "Powerboot", "pass", 1);

	}
}
