package cn.miriria.download.service;

import android.widget.Toast;

import cn.miriria.utils.ApiClient;

/**
 * Reports the finished download using the manager's context, then shows the call's result in a
 * toast on the manager's handler.
 */
class ResultToastRunnable implements Runnable {
	
	final DownloadManager service;

	final DownloadTask task;
	
	ResultToastRunnable(DownloadManager service ,DownloadTask task) {
		 this.service = service;
		 this.task = task;
	}

	public void run() {
		try {
			final int result = ApiClient.reportDownload(service.context, 1, task.getGameId(),2,0);
			service.handler.post(new Runnable() {
				public void run() {
					Toast.makeText(service.context, "ok" + result, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
