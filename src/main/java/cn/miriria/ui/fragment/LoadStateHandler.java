/*
 * Turns the codes that loadTab queues into per-page loaded flags (0 banner, 1 game grid, 2 new, 3
 * must, 1003 type), so revisiting a page does not fetch it again; other codes are ignored.
 */
package cn.miriria.ui.fragment;

import android.os.Handler;
import android.os.Message;

class LoadStateHandler extends Handler {

	private final MarketFragment fragment;

	LoadStateHandler(MarketFragment f) {
		fragment = f;
	}

	@Override
	public void handleMessage(Message tempMsg) {
		switch (tempMsg.what) {
		case 0:
			fragment.bannerLoaded = true;
			break;
		case 1:
			fragment.gameLoaded = true;
			break;
		case 2:
			fragment.newLoaded = true;
			break;
		case 3:
			fragment.mustLoaded = true;
			break;
		case 1003:
			fragment.typeLoaded = true;
			break;
		default:
			break;
		}
	}

}
