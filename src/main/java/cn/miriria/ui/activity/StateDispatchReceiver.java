/*
 * Broadcast receiver that relays each received intent to every IntentListener in AppStateManager's
 * map by calling onIntentStop, the counterpart of ActionDispatchReceiver.
 */
package cn.miriria.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.miriria.listener.IntentListener;
import com.miriria.app.AppStateManager;

import java.util.Iterator;

class StateDispatchReceiver extends BroadcastReceiver
{
	final MainActivity activity;

	public void onReceive(Context context, Intent intent)
	{
		java.util.Map.Entry<String, IntentListener> entry;
		// The update clause runs after the body assigns entry, so each listener gets one
		// onIntentStop call, in the map's iteration order.
		for(Iterator iterator = AppStateManager.getInstance().getIntentListeners().entrySet().iterator(); iterator.hasNext(); ((IntentListener)entry.getValue()).onIntentStop(intent))
			entry = (java.util.Map.Entry)iterator.next();

	}

	StateDispatchReceiver(MainActivity activity)
	{
		super();
		this.activity = activity;

	}
}
