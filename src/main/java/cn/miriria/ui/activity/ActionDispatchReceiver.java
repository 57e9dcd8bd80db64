/*
 * Broadcast receiver that relays each received intent to every IntentListener held in
 * AppStateManager's listener map by calling onIntentStart on it.
 */
package cn.miriria.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.miriria.listener.IntentListener;
import com.miriria.app.AppStateManager;

import java.util.Iterator;

class ActionDispatchReceiver extends BroadcastReceiver
{
	final MainActivity activity;

	public void onReceive(Context context, Intent intent)
	{
		java.util.Map.Entry<String, IntentListener> entry;
		// The for header's update clause runs after the body has assigned entry, so each listener
		// is called once, in the map's iteration order.
		for(Iterator iterator = AppStateManager.getInstance().getIntentListeners().entrySet().iterator(); iterator.hasNext(); ((IntentListener)entry.getValue()).onIntentStart(intent))
			entry = (java.util.Map.Entry)iterator.next();

	}

	ActionDispatchReceiver(MainActivity activity)
	{
		super();
		this.activity = activity;

	}
}
