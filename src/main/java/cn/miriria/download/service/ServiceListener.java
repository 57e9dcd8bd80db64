/*
 * Receives callbacks from a DownloadTask and passes them to a DownloadManager: progress goes out
 * as type 0 broadcasts on the "…DownloadActivityvr" action, errors as toasts, and finishing hands
 * the task to completeTask. For m3u8 the progress, url and byte counts are rewritten to cover the
 * whole movie, using the bytes counted before this segment and the movie's total length.
 */
package cn.miriria.download.service;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.miriria.utils.AppUtils;

/**
 * 任务下载监听器
 */
class ServiceListener implements DownloadCallback {
	/**
	 * Bytes counted before this task starts, added to its downloaded size when reporting m3u8
	 * progress.
	 */
	final long baseLength;
	final long totalLength;
	final DownloadManager service;
	final String url;

	ServiceListener(final DownloadManager service, long baseLength,
					long totalLength, String url) {
		this.service = service;
		this.baseLength = baseLength;
		this.totalLength = totalLength;
		this.url = url;
	}

	/**
	 * 下载进度通知回调，向界面发送进度广播
	 */
	@Override
	public void onProgress(DownloadTask task) {
		Intent intent = new Intent("cn.miriria.download.activities.DownloadActivityvr");
		intent.putExtra("type", 0);
		intent.putExtra("process_speed", task.getNetworkSpeed());
		intent.putExtra("process_progress", task.getDownloadPercent()
				+ "");
		intent.putExtra("url", task.getUrl());
		intent.putExtra("download_name", task.getAlias());
		intent.putExtra("download_icon", task.getIcon());
		intent.putExtra("game_id", task.getGameId());
		intent.putExtra("tmplength", task.getDownloadedSize());
		intent.putExtra("totallenght", task.getTotalSize());
		intent.putExtra("flag", task.getFlag());

		if (task.getDownType().equals("m3u8")) {
			// Overall percent: with baseLength 300, 200 bytes downloaded and totalLength 1000,
			// (300+200)*100/1000 gives 50.
			float percent = (((baseLength + (task.getDownloadedSize())) * 100) / totalLength);
			intent.putExtra("process_progress", (int) percent + "");
			// The segment url is replaced with the url given at construction, so receivers see one
			// key for the whole movie.
			intent.putExtra("url", url);
			intent.putExtra("tmplength",
					baseLength + task.getDownloadedSize());
			intent.putExtra("totallenght", totalLength);
		}
		service.context.sendBroadcast(intent);
	}

	/**
	 * 下载错误回调
	 */
	@Override
	public void onError(DownloadTask task, Throwable error) {
		if (error != null) {
			Toast.makeText(service.context,
					"Error: " + error.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 开始下载回调
	 */
	@Override
	public void onStart(DownloadTask task) {
		if (task.getDownType().equals("m3u8")) {

		}
	}

	/**
	 * 下载结束回调
	 */
	@Override
	public void onFinish(DownloadTask task) {
		// completeTask runs before any install, so the task's record is settled first; the
		// autoInstall setting defaults to true when never set.
		service.completeTask(task);
		if (task.getDownType().equals("apk")) {

			boolean autoInstall = service.context.getSharedPreferences("setting",
					Context.MODE_PRIVATE).getBoolean("autoInstall", true);
			if (autoInstall) {
				AppUtils.installApk(service.context, AppUtils.getDownloadDirectory()
								+ task.getName(),
						service.handler, task.getName());
			}
		}
	}
}
