/*
 * Cancels the SearchResultTask when its loading dialog is cancelled, interrupting the running
 * search; AsyncTask then skips onPostExecute, so no result is delivered.
 */
package cn.miriria.task;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnCancelListener {
	final SearchResultTask task;

	SearchCancelListener(SearchResultTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (!task.isCancelled()) {
			task.cancel(true);
		}
	}
}
