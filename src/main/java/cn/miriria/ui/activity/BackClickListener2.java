/*
 * Click handler that closes the watch history screen by finishing its activity.
 */
package cn.miriria.ui.activity;

import android.view.View;

class BackClickListener2 implements View.OnClickListener{
	final VrWatchHistoryActivity activity;

	public void onClick(View v) {
		activity.finish();
	}

	BackClickListener2(VrWatchHistoryActivity activity) {
		super();
		this.activity = activity;

	}
}
