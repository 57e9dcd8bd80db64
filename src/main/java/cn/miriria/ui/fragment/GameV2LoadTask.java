package cn.miriria.ui.fragment;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class GameV2LoadTask implements Runnable {

	private final MarketFragment fragment;
	private final int what;

	GameV2LoadTask(MarketFragment f, int w) {
		fragment = f;
		what = w;
	}

	@Override
	public void run() {
		List bannerGroups = null;
		try {
			bannerGroups = fragment.dataLoader.getHomeGroups(fragment.getActivity(), "gameV2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message msg = fragment.dataHandler.obtainMessage();
		msg.what = what;
		// A failed fetch is sent as an empty list, so DataHandler still closes the loading dialog.
		msg.obj = bannerGroups != null ? bannerGroups : new ArrayList();
		fragment.dataHandler.sendMessage(msg);
	}
}
