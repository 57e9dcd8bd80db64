package cn.miriria.ui.fragment;

import android.os.Message;

import cn.miriria.utils.ApiClient;

import java.util.List;

class CategoryLoadRunnable implements Runnable {
	final MoviesFragment outer;

	CategoryLoadRunnable(MoviesFragment fragment) {
		outer = fragment;
	}

	/**
	 * Runs off the main thread. On failure the error is logged and a message without categories
	 * is sent, so the handler closes the loading dialog and shows the retry panel.
	 */
	public void run() {
		try {
			List categories = ApiClient.getVideoCategories(outer.getActivity());
			Message message = this.outer.loadHandler.obtainMessage();
			message.obj = categories;
			outer.loadHandler.sendMessage(message);
		}
		catch (Exception e) {
			e.printStackTrace();
			outer.loadHandler.sendEmptyMessage(0);
		}

	}
}
