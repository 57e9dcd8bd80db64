package cn.miriria.ui.fragment;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class ListLoadTask implements Runnable {

	private final MarketFragment fragment;
	private final int typeId;
	private final int page;
	private final int messageWhat;

	ListLoadTask(MarketFragment f, int t, int p, int wh) {
		fragment = f;
		typeId = t;
		page = p;
		messageWhat = wh;
	}

	@Override
	public void run() {
		List gls = null;
		try {
			gls = fragment.dataLoader.getGameExtEntry(fragment.getActivity(), typeId, page, 12).getGameInfos();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message msg = fragment.dataHandler.obtainMessage();
		msg.what = messageWhat;
		// A failed fetch is sent as an empty list, so DataHandler still closes the loading dialog,
		// with arg1 1, so that it steps the page index back.
		if (gls == null) {
			gls = new ArrayList();
			msg.arg1 = 1;
		}
		msg.obj = gls;
		fragment.dataHandler.sendMessage(msg);

	}
}
