/*
 * Runnable that turns the detail activity's download URL into a list of segment paths with
 * VrUtils.parsePlaylist. It hands the list to the activity's handler as message 5000.
 */
package cn.miriria.ui.activity;

import android.os.Message;
import android.util.Log;

import cn.miriria.vrutils.VrUtils;

import java.util.List;

class DownloadStartTask implements Runnable {
	final VrMoiveDetailActivity activity;

	public void run() {
		Log.i("completeTask: 8", "" + System.currentTimeMillis());
		List httpPaths = VrUtils.parsePlaylist(activity.movieInfo.getDownUrl());
		Message msg = activity.handler.obtainMessage();
		msg.what = 5000;
		// The list is sent even when it is null or empty; the handler's 5000 case treats that as a
		// failed download.
		msg.obj = httpPaths;
		activity.handler.sendMessage(msg);
		Log.i("completeTask: 9", "" + System.currentTimeMillis());

	}

	DownloadStartTask(VrMoiveDetailActivity activity) {
		super();
		this.activity = activity;

	}
}
