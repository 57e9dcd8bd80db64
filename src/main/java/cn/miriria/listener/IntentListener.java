package cn.miriria.listener;

import android.content.Intent;

public abstract interface IntentListener {
	/**
	 * Callbacks for an intent starting, stopping or being retried.
	 */
	public abstract void onIntentStart(Intent paramIntent);

	public abstract void onIntentStop(Intent paramIntent);

	public abstract void onIntentRetry(Intent paramIntent);
}
