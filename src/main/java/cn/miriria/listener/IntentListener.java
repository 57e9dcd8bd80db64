/*
 * Callback interface that receives an Intent at start, stop and retry.
 */
package cn.miriria.listener;

import android.content.Intent;

public interface IntentListener {
	void onIntentStart(Intent intent);

	void onIntentStop(Intent intent);

	void onIntentRetry(Intent intent);
}
