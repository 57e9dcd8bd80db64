package cn.miriria.ui.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Used only to time scrollTask; messages get the default handling.
 */
class MainHandler extends Handler {

	private final MarketFragment l;

	MainHandler(MarketFragment l) {
		super();
		this.l = l;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
