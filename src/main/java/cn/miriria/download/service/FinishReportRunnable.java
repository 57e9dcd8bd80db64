/*
 * Reports a finished non-playlist download for the task's game id through ApiClient on its own
 * thread; failures are only printed.
 */
package cn.miriria.download.service;

import cn.miriria.utils.ApiClient;

class FinishReportRunnable implements Runnable {

	final DownloadManager service;

	final DownloadTask task;

	FinishReportRunnable(DownloadManager service, DownloadTask task) {
		this.service = service;
		this.task = task;
	}

	public void run() {
		try {
			ApiClient.reportDownload(service.context, 2, task.getGameId(), 2, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
