/*
 * Handles no messages itself; the fragment uses it only to schedule the banner auto-scroll task.
 */
package cn.miriria.ui.fragment;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

	private final MarketFragment fragment;

	MainHandler(MarketFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
