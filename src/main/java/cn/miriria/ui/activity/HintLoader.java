/*
 * Runnable that fetches the search hot keywords and hands them to the search activity's handler as
 * message 151.
 */
package cn.miriria.ui.activity;

import android.os.Message;

import cn.miriria.utils.ApiClient;

class HintLoader implements Runnable {
	final SearchActivity activity;

	public void run() {
		try {
			String hintWords[] = ApiClient.getHotKeys(activity);
			Message msg = activity.handler.obtainMessage();
			msg.what = 151;
			msg.obj = hintWords;
			// A null or empty array sends nothing, so initViews runs only with real hints.
			if (hintWords != null && hintWords.length > 0)
				activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	HintLoader(SearchActivity activity) {
		super();
		this.activity = activity;

	}
}
