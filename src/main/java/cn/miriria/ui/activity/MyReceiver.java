/*
 * Reacts to download broadcasts for MainActivity: certain states refresh its download badge, and
 * the intent is passed on to IntentListener objects held by AppStateManager.
 */
package cn.miriria.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.miriria.listener.IntentListener;

import com.miriria.app.AppStateManager;

import java.util.Map;
import java.util.Map.Entry;

public class MyReceiver extends BroadcastReceiver {
	final MainActivity activity;

	public MyReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int flag = intent.getIntExtra("flag", 0);
		int state = intent.getIntExtra("type", -1);
		// Types 6, 1 and 4 refresh the badge; other types only reach the listeners.
		if (state == 6 || state == 1) {
			activity.refreshDownloadCount();
		} else if (state == 4) {
			activity.refreshDownloadCount();
		}
		// Flags above 60 go to every registered listener, and smaller ones only to the listener
		// keyed by that flag: flag 3 reaches key 3 alone, and a missing flag counts as 0.
		if (flag > 60) {
			Map<Integer, IntentListener> target = AppStateManager
					.getInstance().getIntentListeners();
			for (Entry<Integer, IntentListener> item : target.entrySet()) {
				IntentListener listener = item.getValue();
				if (listener != null) {
					listener.onIntentRetry(intent);
				}
			}

		} else {
			Map<Integer, IntentListener> target = AppStateManager
					.getInstance().getIntentListeners();
			IntentListener listener = target.get(flag);
			if (listener != null) {
				listener.onIntentRetry(intent);
			}
		}

	}

}
