package cn.miriria.download.service;

import cn.miriria.utils.ApiClient;

/**
 * Reports the finished download on its own thread. Any exception is caught and printed.
 */
class DeleteTaskRunnable implements Runnable {

	final DownloadManager service;

	final DownloadTask task;

	DeleteTaskRunnable(DownloadManager service, DownloadTask task) {
		this.service = service;
		this.task = task;
	}

	public void run() {
		try {
			int game_id = task.getGameId();
			ApiClient.reportDownload(service.context, 2, game_id, 2, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
