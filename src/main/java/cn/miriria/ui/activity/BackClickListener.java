/*
 * Click handler that closes the local video screen by finishing its activity.
 */
package cn.miriria.ui.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final VrLocalVedioActivity activity;

	public void onClick(View v) {
		activity.finish();
	}

	BackClickListener(VrLocalVedioActivity activity) {
		super();
		this.activity = activity;

	}
}
