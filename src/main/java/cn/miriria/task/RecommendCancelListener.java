/*
 * Dialog cancel listener bound to a RecommendTask; on cancel it only reads whether that task is
 * already cancelled.
 */
package cn.miriria.task;

import android.content.DialogInterface;

class RecommendCancelListener implements DialogInterface.OnCancelListener {
	final RecommendTask task;

	RecommendCancelListener(RecommendTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (!task.isCancelled()) {
		}
	}
}
