/*
 * Loads the finished task's icon from its URL on a background thread and saves the bitmap under
 * the task's alias.
 */
package cn.miriria.download.service;

import cn.miriria.vrutils.VrUtils;

class FileIconSaveRunnable implements Runnable {
	final DownloadManager service;

	final DownloadTask task;

	FileIconSaveRunnable(DownloadManager service, DownloadTask task) {
		this.service = service;
		this.task = task;
	}

	public void run() {
		VrUtils.saveBitmap(VrUtils.loadBitmapFromUrl(this.task.getIcon()),
				this.task.getAlias());
	}

}
