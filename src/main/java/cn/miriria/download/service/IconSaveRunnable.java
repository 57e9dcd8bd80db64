/*
 * Loads the task's icon from its URL on a background thread and saves the bitmap under the movie
 * item's name, the same name used for the merged file.
 */
package cn.miriria.download.service;

import cn.miriria.download.db.MovieDownload;
import cn.miriria.vrutils.VrUtils;

class IconSaveRunnable implements Runnable {
	final DownloadManager service;

	final DownloadTask task;

	final MovieDownload download;

	IconSaveRunnable(DownloadManager service, DownloadTask task,
			MovieDownload download) {
		this.service = service;
		this.task = task;
		this.download = download;
	}

	public void run() {
		VrUtils.saveBitmap(VrUtils.loadBitmapFromUrl(this.task.getIcon()),
				this.download.getName());
	}

}
