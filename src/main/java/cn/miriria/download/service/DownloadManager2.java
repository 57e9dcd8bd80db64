/*
 * Keeps download tasks in three collections (a waiting queue, an active list and a paused list)
 * and runs as its own thread, which takes tasks from the waiting queue, records them as active and
 * executes them as AsyncTasks. Public calls to add, continue, pause and remove tasks move them
 * between these collections and write progress to DownloadDao, using state "2" for paused work. An
 * m3u8 movie is fetched one segment at a time: completeTask appends each finished segment to a
 * name+".tsing" file, starts the next unfinished segment itself, and after the last one renames
 * the file to ".qtts". State changes go out as broadcasts on the "…DownloadActivityvrTwo" action,
 * told apart by an integer "type" extra.
 */
package cn.miriria.download.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.miriria.download.db.DownloadDao;
import cn.miriria.download.db.DownloadEntity;
import cn.miriria.download.db.MovieDownload;
import cn.miriria.download.util.StorageUtils;
import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.VrMovieDetailInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理线程
 *
 */
public class DownloadManager2 extends Thread {
	/**
	 * Loop condition of run(); startDownloading sets it to true before the thread is started, and
	 * isRunning reports it.
	 */
	private Boolean running = false;
	/**
	 * Created with the no-looper Handler constructor, so it is bound to the looper of the thread
	 * that builds the manager; ResultToastRunnable2 posts its toast through it.
	 */
	Handler handler = new Handler(new ToastMessageCallback2(this));
	/**
	 * Used for DAO lookups, broadcasts, toasts and SharedPreferences; ServiceListener-style
	 * helpers read it directly.
	 */
	Context context;
	/** 排队队列 */
	private TaskQueue2 waitingQueue;
	/** 下载队列 */
	List activeTasks;
	/** 暂停列队 */
	private List pausedTasks;

	/**
	 * 初期化
	 *
	 * @param context
	 */
	public DownloadManager2(Context context) {
		this.context = context;
		waitingQueue = new TaskQueue2(this);
		activeTasks = new ArrayList();
		pausedTasks = new ArrayList();
	}

	/**
	 * 创建任务
	 *
	 * @param url
	 * @param name
	 * @param icon
	 * @param downloadId
	 * @param tag
	 * @param filetime
	 * @param alias
	 * @param filesize
	 * @param downType
	 * @return
	 * @throws MalformedURLException
	 */

	private DownloadTask buildTask(String url, String name, String icon,
			int downloadId, int tag, String filetime, String alias,
			String filesize, String downType) throws MalformedURLException {
		// For a non-m3u8 type these stay "" and 0, so the listener starts with no base offset and
		// no playlist url.
		String m3u8url = "";
		long fileLength = 0;
		long segmentStart = 0;
		// 如果是m3u8文件类型
		if (downType.equals("m3u8")) {

			// For m3u8, url is one segment's url: the movie record is found by game id and type,
			// and the segment row by game id plus segment url, whose playlist url becomes the
			// record key the listener reports under.
			DownloadEntity entity = DownloadDao.getInstance(context)
					.findTaskByGameId(downloadId, downType);
			MovieDownload movieItem = DownloadDao.getInstance(context)
					.findMovieItem(downloadId, url);
			m3u8url = movieItem.getM3u8Url();

			try {
				// A filesize that is not a number leaves fileLength at 0.
				fileLength = Long.valueOf(entity.getFilesize());
			} catch (NumberFormatException e) {
			}

			// The bytes already merged into the movie's ".tsing" file become the listener's
			// starting offset; for example, two finished segments of 400 bytes each give
			// segmentStart 800, so progress counts them too.
			File file = new File(AppUtils.getDownloadDirectory()
					+ entity.getName() + ".tsing");
			if (file.exists()) {
				segmentStart = file.length();
			}

		}

		// Every task saves into AppUtils.getDownloadDirectory() and gets its own DownloadListener
		// carrying the offset, total length and playlist url worked out above.
		return new DownloadTask(context, url, AppUtils.getDownloadDirectory(),
				name, icon, downloadId, tag, filetime, alias, filesize,
				downType,
				new DownloadListener(this, segmentStart, fileLength, m3u8url));
	}

	/**
	 * 开始任务,恢复任务调用的方法
	 *
	 * @param task
	 * @param tmpLength
	 * @param fileLength
	 * @param state
	 */
	private void startTask(DownloadTask task, long tmpLength, long fileLength,
			int state) {
		// A null task, such as nextTask returns when no segment is left, is silently ignored.
		if (task != null) {
			// Only non-m3u8 tasks get a DownloadEntity row here, inserted the first time their url
			// is unknown to the DAO; m3u8 rows are handled by addM3u8Task's DAO calls.
			if (!task.getDownType().equals("m3u8")) {
				boolean notExists = DownloadDao.getInstance(context).notExistsByUrl(
						task.getUrl());
				if (notExists) {
					List<DownloadEntity> list = new ArrayList<DownloadEntity>();
					DownloadEntity downloadEntity = new DownloadEntity();
					downloadEntity.setName(task.getName());
					downloadEntity.setIcon(task.getIcon());
					downloadEntity.setDownloadUrl(task.getUrl());
					downloadEntity.setGameId(task.getGameId());
					downloadEntity.setDownloadState(state);
					downloadEntity.setFlag(task.getFlag());
					downloadEntity.setFiletime(task.getFileTime());
					downloadEntity.setAlias(task.getAlias());
					downloadEntity.setFilesize(task.getFileSize());
					downloadEntity.setDowntype(task.getDownType());
					list.add(downloadEntity);
					DownloadDao.getInstance(context).insertEntities(list);
				}
			}

			// State 2 parks the task directly in the paused list without running it; any other
			// state queues it for the run loop.
			if (state == 2) {
				pausedTasks.add(task);
			} else {
				waitingQueue.add(task);
			}
			broadcastTaskState(task.getUrl(), task.getAlias(), task.getIcon(),
					tmpLength, fileLength, task.getGameId(), task.getFlag());
			// The first task added starts the thread. When resumeApkTasks re-enters through
			// addTask, the thread is already alive, so this branch does not start it again.
			if (this.isAlive() == false) {
				this.startDownloading();
			}
		}
	}

	/**
	 * 广播改变任务状态
	 *
	 * @param url
	 * @param name
	 * @param icon
	 * @param tmpLength
	 * @param fileLength
	 * @param downloadId
	 * @param tag
	 */
	private void broadcastTaskState(String url, String name, String icon,
			long tmpLength, long fileLength, int downloadId, int tag) {
		// Sends the type 6 broadcast with isPause fixed to false.
		broadcastTaskFlagged(url, name, icon, tmpLength, fileLength,
				downloadId, false, tag);
	}

	/**
	 * 广播暂停改变任务状态
	 *
	 * @param url
	 * @param name
	 * @param icon
	 * @param tmpLength
	 * @param fileLength
	 * @param downloadId
	 * @param isPause
	 */
	void broadcastTaskPaused(String url, String name, String icon,
			long tmpLength, long fileLength, int downloadId, boolean isPause) {
		// Type 8 carries no "flag" extra; broadcastAllTasks uses it for tasks in the waiting
		// queue.
		Intent intent = new Intent("cn.miriria.download.activities.DownloadActivityvrTwo");
		intent.putExtra("type", 8);
		intent.putExtra("url", url);
		intent.putExtra("is_paused", isPause);
		intent.putExtra("download_icon", icon);
		intent.putExtra("download_name", name);
		intent.putExtra("tmplength", tmpLength);
		// Receivers must read the total under this exact key spelling, "totallenght";
		// broadcastTaskFlagged and ServiceListener use the same key.
		intent.putExtra("totallenght", fileLength);
		intent.putExtra("game_id", downloadId);
		context.sendBroadcast(intent);
	}

	/**
	 * 发送任务状态广播
	 *
	 * @param url
	 * @param name
	 * @param icon
	 * @param tmpLength
	 * @param fileLength
	 * @param downloadId
	 * @param isPause
	 * @param tag
	 */
	private void broadcastTaskFlagged(String url, String name, String icon,
			long tmpLength, long fileLength, int downloadId, boolean isPause,
			int tag) {
		// Same extras as broadcastTaskPaused plus "flag", under type 6.
		Intent intent = new Intent("cn.miriria.download.activities.DownloadActivityvrTwo");
		intent.putExtra("type", 6);
		intent.putExtra("url", url);
		intent.putExtra("is_paused", isPause);
		intent.putExtra("download_icon", icon);
		intent.putExtra("download_name", name);
		intent.putExtra("tmplength", tmpLength);
		intent.putExtra("totallenght", fileLength);
		intent.putExtra("game_id", downloadId);
		intent.putExtra("flag", tag);
		context.sendBroadcast(intent);
	}

	/**
	 * 从数据库中获取下一个可以下载的task
	 *
	 * @param gameId
	 * @return
	 */
	public DownloadTask nextTask(int gameId) {
		// Stays null when the movie has no segment rows or every segment is already at 100
		// percent.
		DownloadTask downTask = null;
		List<MovieDownload> listitem = DownloadDao.getInstance(context)
				.queryMovieItems(gameId);
		Log.e("listitem==", listitem.toString());
		for (int i = 0; i < listitem.size(); i++) {
			MovieDownload movieitem = listitem.get(i);
			if (movieitem != null) {
				// Segments are taken in the order queryMovieItems returns them, and the first one
				// under 100 percent is chosen; the break below makes sure only one task is built.
				if (movieitem.getDownloadPercent() < 100) {
					// The movie's parent record, found by the segment's playlist url, supplies the
					// icon, flag, file time, alias, size and type copied onto the segment task.
					DownloadEntity entity = DownloadDao.getInstance(
							context).findTaskByUrlAndType(
							movieitem.getM3u8Url(), "m3u8");

					try {
						// The task name is the movie name followed by the segment index;
						// completeTask reads a file of that name from the download directory and
						// appends it.
						downTask = buildTask(movieitem.getDownloadUrl(),
								movieitem.getName() + movieitem.getIndexId(),
								entity.getIcon(), gameId,
								entity.getFlag(),
								entity.getFiletime(),
								entity.getAlias(),
								entity.getFilesize(),
								entity.getDowntype());

					} catch (MalformedURLException e) {
						e.printStackTrace();
					}

					break;
				}
			}
		}

		return downTask;
	}

	/**
	 * 启动下载线程，恢复下载
	 */
	public void startDownloading() {
		// Set before start() so the run loop's first check passes.
		this.running = true;
		// A Thread can be started only once, so start() is skipped if it is already running.
		if (this.isAlive() == false) {
			this.start();
		}
		// Runs on every call, not only the first, re-adding stored apk tasks that hasTask does not
		// find.
		resumeApkTasks();
	}

	/**
	 * 停止正在下载的任务并移入暂停队列
	 *
	 * @param task
	 */
	public synchronized void pauseActiveTask(DownloadTask task) {
		if (task != null) {
			// The running task is cancelled before any progress is read from it or saved.
			task.onCancelled();
			String url = task.getUrl();
			MovieDownload movieItem = null;
			// An m3u8 task's DAO record is keyed by the movie's playlist url, not by the segment
			// url the task downloads.
			if (task.getDownType().equals("m3u8")) {

				movieItem = DownloadDao.getInstance(context)
						.findMovieItem(task.getGameId(), task.getUrl());
				url = movieItem.getM3u8Url();

			}

			try {
				boolean notExists = DownloadDao.getInstance(context).notExistsByUrl(url);
				if (!notExists) {
					if (task.getDownType().equals("m3u8")
							&& movieItem != null) {

						DownloadEntity entity = DownloadDao.getInstance(
								context).findTaskByUrlAndType(url, "m3u8");
						// Overall progress weights the finished segments and the current one by
						// the segment count: with index 2 of count 4 and the segment at 40
						// percent, 200/4 = 50 plus 40/4 = 10 gives 60.
						float percent = task.getDownloadPercent();
						float segmentShare = percent / entity.getCount();

						int indexPercent = movieItem.getIndexId() * 100;
						float doneShare = indexPercent / entity.getCount();

						float progress = doneShare + segmentShare;

						// The movie record gets the combined progress with state "2", while the
						// segment row keeps the segment's own percent.
						DownloadDao.getInstance(context).updateDownloadProgress(
								task.getDownloadedSize(), task.getTotalSize(),
								url, (int) progress,
								"2");
						DownloadDao.getInstance(context).updateMoviePercent(
								task.getUrl(), task.getDownloadPercent());

					} else {
						// 更新下载进度
						DownloadDao.getInstance(context).updateDownloadProgress(
								task.getDownloadedSize(), task.getTotalSize(),
								url, task.getDownloadPercent(),
								"2");
					}
				}
				// The cancelled task is dropped and a fresh one built from the same fields is
				// parked, since an AsyncTask instance can be executed only once; buildTask also
				// re-reads the ".tsing" length for the new listener.
				activeTasks.remove(task);
				DownloadTask newTask = buildTask(task.getUrl(),
						task.getName(), task.getIcon(), task.getGameId(),
						task.getFlag(), task.getFileTime(), task.getAlias(),
						task.getFileSize(), task.getDownType());
				pausedTasks.add(newTask);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 添加m3u8下载任务
	 *
	 * @param vrinfo
	 * @param state
	 */
	public void addM3u8Task(VrMovieDetailInfo vrinfo, int state) {
		// Same guards as addTask: storage must be ready and mounted, and the three collections
		// together may hold fewer than 100 tasks.
		if (!StorageUtils.isStorageReady()) {
			Toast.makeText(context, "未发现SD卡", Toast.LENGTH_LONG).show();
			return;
		}
		if (StorageUtils.isStorageMounted()) {
			if (totalCount() >= 100) {
				Toast.makeText(context, "任务列表已满", Toast.LENGTH_LONG).show();
				return;
			}
		} else {
			Toast.makeText(context, "SD卡不能读写", Toast.LENGTH_LONG).show();
			return;
		}

		// This entity is not saved; it only carries the state and the tmp and file lengths passed
		// to startTask.
		DownloadEntity entity = new DownloadEntity();

		entity.setName(vrinfo.getTitle());
		entity.setIcon(vrinfo.getIcon());
		entity.setDownloadUrl(vrinfo.getDownUrl());
		entity.setGameId(vrinfo.getId());
		entity.setDownloadState(state);
		// The segment count is later the divisor in the weighted m3u8 progress of the pause
		// methods.
		entity.setCount(vrinfo.getListDownPath().size());
		entity.setDowntype("m3u8");
		entity.setFlag(102);
		// The count is stored on the record under the movie's download url, then one row per
		// segment path is inserted for the movie's id.
		DownloadDao.getInstance(context).updateCount(vrinfo.getDownUrl(),
				vrinfo.getListDownPath().size());
		DownloadDao.getInstance(context).insertMovieItems(
				vrinfo.getListDownPath(), vrinfo.getDownUrl(), vrinfo.getId(),
				vrinfo.getTitle());
		List<MovieDownload> movieItems = DownloadDao.getInstance(context)
				.queryMovieItems(vrinfo.getId());
		for (int i = 0; i < movieItems.size(); i++) {
			MovieDownload item = movieItems.get(i);
			System.out.println("url = " + item.getDownloadUrl());
		}

		// The first unfinished segment becomes the task; if none is left, startTask gets null and
		// does nothing.
		DownloadTask nextTask = nextTask(vrinfo.getId());

		startTask(nextTask, entity.getTmpFileLength(), entity.getFileLength(),
				entity.getDownloadState());
	}

	/**
	 * 继续任务
	 *
	 * @param url
	 * @param tag
	 * @param gameId
	 */
	public synchronized void continueTask(String url, int tag, int gameId) {
		DownloadTask task = null;
		// Paused m3u8 tasks match by game id and all others by url; each match moves from the
		// paused list to the waiting queue through resumeTask.
		for (int i = 0; i < pausedTasks.size(); i++) {
			task = (DownloadTask) pausedTasks.get(i);
			if (task != null) {
				if (task.getDownType().equals("m3u8")
						&& task.getGameId() == gameId) {
					System.out.println("downok------------continueTask"
							+ gameId);
					resumeTask(task);
				} else if (task.getUrl().equals(url)) {
					System.out.println("downok------------continueTask22"
							+ gameId);
					resumeTask(task);
				}

			}
		}

		// The type 5 broadcast goes out only when the DAO still has a row for url.
		boolean notExists = DownloadDao.getInstance(context).notExistsByUrl(url);
		if (!notExists) {
			// 若数据库中任务不存在，则给下载广播地址发送事件
			Intent intent = new Intent("cn.miriria.download.activities.DownloadActivityvrTwo");
			intent.putExtra("type", 5);
			intent.putExtra("game_id", gameId);
			intent.putExtra("url", url);
			intent.putExtra("flag", tag);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 暂停任务
	 *
	 * @param url
	 * @param tag
	 * @param gameId
	 * @param downType
	 */
	public synchronized void pauseTask(String url, int tag, int gameId,
			String downType) {
		DownloadTask task = null;
		boolean notExists = false;
		// A downType of "m3u8" switches matching to gameId; any other value, including null,
		// matches by url. A waiting task is moved to pausedTasks, while an active one goes through
		// pauseActiveTask.
		if (downType != null && downType.equals("m3u8")) {
			// 暂停等待队列中的任务

			Log.e("pauseTask: ", waitingQueue.size() + "");
			for (int i = 0; i < waitingQueue.size(); i++) {

				// Only the first waiting task with this game id is moved; the DAO check and
				// progress save use the url argument, which is the movie's playlist url for m3u8.
				task = waitingQueue.getTask(i);
				if (task != null) {
					if (task.getGameId() == gameId) {
						waitingQueue.remove(task);
						pausedTasks.add(task);
						notExists = DownloadDao.getInstance(context).notExistsByUrl(url);
						if (!notExists) {

							MovieDownload movieItem = DownloadDao.getInstance(
									context)
									.findMovieItem(task.getGameId(),
											task.getUrl());

							DownloadEntity entity = DownloadDao
									.getInstance(context).findTaskByUrlAndType(
											url, "m3u8");

							// Same weighting as pauseActiveTask: index*100/count plus segment
							// percent/count.
							int indexPercent = movieItem.getIndexId() * 100;
							float doneShare = indexPercent / entity.getCount();
							float segmentShare = (float) task.getDownloadPercent()
									/ entity.getCount();
							float progress = doneShare + segmentShare;

							DownloadDao.getInstance(context)
									.updateDownloadProgress(
											task.getDownloadedSize(),
											task.getTotalSize(), url,
											(int) progress,
											"2");
							DownloadDao.getInstance(context).updateMoviePercent(
									task.getUrl(), task.getDownloadPercent());

						}
						break;
					}
				}
			}

			// 暂停正在下载的任务

			Log.e("pauseTask: ", activeTasks.size() + "====" + gameId);
			// The first active task with this game id is cancelled and parked through
			// pauseActiveTask.
			for (int i = 0; i < activeTasks.size(); i++) {
				task = (DownloadTask) activeTasks.get(i);
				Log.e("pauseTask: ", task.getGameId() + "==" + gameId);
				if (task != null && task.getGameId() == gameId) {
					pauseActiveTask(task);
					break;
				}
			}

			// The type 3 broadcast is sent only when a DAO row for url still exists.
			notExists = DownloadDao.getInstance(context).notExistsByUrl(url);
			if (!notExists) {
				Intent intent = new Intent("cn.miriria.download.activities.DownloadActivityvrTwo");
				intent.putExtra("type", 3);
				intent.putExtra("url", url);
				intent.putExtra("flag", tag);
				context.sendBroadcast(intent);

			}

		} else {
			// 暂停等待队列中的任务

			for (int i = 0; i < waitingQueue.size(); i++) {

				// In this branch the waiting task must match url exactly, and its own url is the
				// DAO key for the progress saved as state "2".
				task = waitingQueue.getTask(i);
				if (task != null) {
					if (task.getUrl().equals(url)) {
						waitingQueue.remove(task);
						pausedTasks.add(task);
						notExists = DownloadDao.getInstance(context).notExistsByUrl(
								task.getUrl());
						if (!notExists) {
							DownloadDao.getInstance(context)
									.updateDownloadProgress(
											task.getDownloadedSize(),
											task.getTotalSize(), task.getUrl(),
											task.getDownloadPercent(),
											"2");
						}
						break;
					}
				}
			}

			// 暂停正在下载的任务

			for (int i = 0; i < activeTasks.size(); i++) {
				task = (DownloadTask) activeTasks.get(i);
				// The first active task with this url is cancelled and re-parked through
				// pauseActiveTask.
				if (task != null && task.getUrl().equals(url)) {
					pauseActiveTask(task);
					break;
				}
			}

			notExists = DownloadDao.getInstance(context).notExistsByUrl(url);
			if (!notExists) {
				Intent intent = new Intent("cn.miriria.download.activities.DownloadActivityvrTwo");
				intent.putExtra("type", 3);
				intent.putExtra("url", url);
				intent.putExtra("flag", tag);
				context.sendBroadcast(intent);

			}

		}

	}

	/**
	 * 删除任务
	 *
	 * @param url
	 * @param downType
	 * @param gameId
	 */
	public synchronized void removeTask(String url, String downType, int gameId) {
		DownloadTask task = null;

		System.out.println("progress===" + activeTasks.size() + "=="
				+ waitingQueue.size() + "==" + pausedTasks.size());
		// An active task matching downType and game id is cancelled and the scan goes on; a url
		// match also deletes its file in the download directory and returns at once, so the
		// waiting and paused collections are left unscanned.
		for (int i = 0; i < activeTasks.size(); i++) {
			task = (DownloadTask) activeTasks.get(i);
			if (task != null) {
				if (task.getDownType().equals(downType)
						&& task.getGameId() == gameId) {
					task.onCancelled();
					activeTasks.remove(task);
				} else if (task.getUrl().equals(url)) {

					File file = new File(AppUtils.getDownloadDirectory()
							+ task.getName());
					if (file.exists()) {
						file.delete();
					}
					task.onCancelled();
					activeTasks.remove(task);

					return;
				}

			}
		}

		// Waiting tasks are dropped when they are m3u8 with this game id or have this url, without
		// cancelling or touching the DAO.
		for (int i = 0; i < waitingQueue.size(); i++) {
			task = waitingQueue.getTask(i);
			if (task != null) {
				if (task.getDownType().equals("m3u8")
						&& task.getGameId() == gameId) {
					waitingQueue.remove(task);
				} else if (task.getUrl().equals(url)) {

					waitingQueue.remove(task);

				}
			}
		}

		// Paused tasks are dropped by the same rule as waiting tasks.
		for (int i = 0; i < pausedTasks.size(); i++) {
			task = (DownloadTask) pausedTasks.get(i);
			System.out.println("progress===" + task.getUrl() + "==" + url);
			if (task != null) {
				if (task.getDownType().equals("m3u8")
						&& task.getGameId() == gameId) {
					pausedTasks.remove(task);
				} else if (task.getUrl().equals(url)) {

					pausedTasks.remove(task);

				}
			}
		}

	}

	/**
	 * 添加下载任务
	 *
	 * @param url
	 * @param name
	 * @param icon
	 * @param tmpLength
	 * @param fileLength
	 * @param downloadId
	 * @param state
	 * @param flag
	 * @param filetime
	 * @param alias
	 * @param filesize
	 * @param downType
	 */
	public void addTask(String url, String name, String icon, long tmpLength,
			long fileLength, int downloadId, int state, int flag,
			String filetime, String alias, String filesize, String downType) {
		// Storage must be ready and mounted, and fewer than 100 tasks may be held across all
		// collections, or the add is refused with a toast.
		if (!StorageUtils.isStorageReady()) {
			Toast.makeText(context, "未发现SD卡", Toast.LENGTH_LONG).show();
			return;
		}
		if (StorageUtils.isStorageMounted()) {
			if (totalCount() >= 100) {
				Toast.makeText(context, "任务列表已满", Toast.LENGTH_LONG).show();
				return;
			}
		} else {
			Toast.makeText(context, "SD卡不能读写", Toast.LENGTH_LONG).show();
			return;
		}

		try {
			DownloadTask task = buildTask(url, name, icon, downloadId,
					flag, filetime, alias, filesize, downType);
			// A MalformedURLException from building the task only prints a stack trace, and
			// nothing is queued.
			startTask(task, tmpLength, fileLength, state);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断此url任务是否已经在队列中
	 *
	 * @param url
	 * @param gameId
	 * @return
	 */
	public boolean hasTask(String url, int gameId) {
		// A task counts as present if its url or its game id matches, in the active list, the
		// waiting queue or the paused list.
		DownloadTask task = null;
		for (int i = 0; i < activeTasks.size(); i++) {
			task = (DownloadTask) activeTasks.get(i);
			if (task.getUrl().equals(url) || task.getGameId() == gameId) {
				return true;
			}
		}

		for (int i = 0; i < waitingQueue.size(); i++) {
			task = waitingQueue.getTask(i);
			if (task.getUrl().equals(url) || task.getGameId() == gameId) {
				return true;
			}
		}

		for (int i = 0; i < pausedTasks.size(); i++) {
			task = (DownloadTask) pausedTasks.get(i);
			if (task.getUrl().equals(url) || task.getGameId() == gameId) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 恢复下载
	 *
	 * @param task
	 */
	public synchronized void resumeTask(DownloadTask task) {
		if (task != null) {
			// The task leaves the paused list and waits for the run loop, which executes it when
			// the queue hands it out.
			pausedTasks.remove(task);
			waitingQueue.add(task);
		}
	}

	/**
	 * 当前是否有下载任务
	 *
	 * @return
	 */
	public boolean isRunning() {
		// Reflects only the flag set by startDownloading, not whether any task is active.
		return running;
	}

	/**
	 * 重新广播所有任务的状态
	 */
	public void broadcastAllTasks() {
		DownloadTask task = null;
		// Active tasks report their cancelled state as is_paused in a type 6 broadcast, waiting
		// tasks go out as type 8, and paused tasks as type 6 with is_paused false.
		for (int i = 0; i < activeTasks.size(); i++) {
			task = (DownloadTask) activeTasks.get(i);
			broadcastTaskFlagged(task.getUrl(), task.getAlias(), task.getIcon(),
					task.getDownloadedSize(), task.getTotalSize(),
					task.getGameId(), task.isTaskCancelled(), task.getFlag());
		}

		for (int i = 0; i < waitingQueue.size(); i++) {
			task = waitingQueue.getTask(i);
			broadcastTaskPaused(task.getUrl(), task.getAlias(), task.getIcon(),
					task.getDownloadedSize(), task.getTotalSize(),
					task.getGameId(), false);
		}

		for (int i = 0; i < pausedTasks.size(); i++) {
			task = (DownloadTask) pausedTasks.get(i);
			broadcastTaskState(task.getUrl(), task.getAlias(), task.getIcon(),
					task.getDownloadedSize(), task.getTotalSize(),
					task.getGameId(), task.getFlag());
		}
	}

	/**
	 * 完成一个任务
	 *
	 * @param task
	 */
	public synchronized void completeTask(DownloadTask task) {
		// 初始化文件
		if (task.getDownType().equals("m3u8")) {

			// For m3u8 the finished segment is appended to the movie's ".tsing" file; nothing is
			// done if no segment row matches.
			MovieDownload movie = DownloadDao.getInstance(context)
					.findMovieItem(task.getGameId(), task.getUrl());
			if (movie != null) {
				String name = movie.getName();

				String path = AppUtils.getDownloadDirectory() + name
						+ ".tsing";
				File file = new File(path);
				try {
					if (!file.exists()) {
						file.createNewFile();
						file.setReadable(true);
						file.setWritable(true);
					}
					if (file.exists()) {

						// Append mode places each segment after the ones merged before it, in the
						// order the segments finish.
						FileOutputStream fileOutputStream = new FileOutputStream(
								file, true);

						File segmentFile = new File(AppUtils.getDownloadDirectory()
								+ task.getName());

						if (segmentFile.exists()) {
							FileInputStream in = new FileInputStream(segmentFile);
							// The segment is copied in 10,240-byte chunks, and the segment file is
							// deleted once the merged stream is closed.
							byte[] buffer = new byte[10240];
							int len;
							while ((len = in.read(buffer)) != -1) {
								fileOutputStream.write(buffer, 0, len);
							}
							in.close();

						}
						fileOutputStream.close();
						segmentFile.delete();
					}
				} catch (IOException e) {

					e.printStackTrace();
					// The segment did not reach the merged file whole, so it is neither marked finished nor followed.
					activeTasks.remove(task);
					return;
				}

				// Marking the segment at 100 makes nextTask skip it and pick the following one.
				DownloadDao.getInstance(context).updateMoviePercent(
						task.getUrl(), 100L);
				// The next segment is added to the active list and executed here directly, without
				// passing through the waiting queue.
				DownloadTask nextTask = nextTask(task.getGameId());
				if (nextTask != null) {
					activeTasks.add(nextTask);
					if (Build.VERSION.SDK_INT > 10) {
						nextTask.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					} else {
						nextTask.execute(new Void[0]);
					}

				} else {
					Log.e("moviewinfdfdki===", task.toString());
					new Thread(new ResultToastRunnable2(this, task)).start();

					Log.e("moviewinfdfdki===", task.toString());
					// After the last segment the merged file is renamed from ".tsing" to ".qtts",
					// the movie's DAO rows are deleted, and a type 1 broadcast announces
					// completion under the playlist url.
					file.renameTo(new File(AppUtils
							.getDownloadDirectory()
							+ movie.getName()
							+ ".qtts"));
					DownloadDao.getInstance(context).deleteTask(
							movie.getM3u8Url());
					DownloadDao.getInstance(context).deleteMovieItems(
							movie.getMovieId());
					// 给下载地址发送事件
					Intent intent = new Intent("cn.miriria.download.activities.DownloadActivityvrTwo");
					intent.putExtra("type", 1);
					intent.putExtra("url", movie.getM3u8Url());
					intent.putExtra("flag", task.getFlag());
					intent.putExtra("download_icon", task.getIcon());
					context.sendBroadcast(intent);

					if (task.getDownType().equals("m3u8")) {
						// Metadata is stored in a preferences file named after the ".qtts" file,
						// so it can be found by the media file's name.
						SharedPreferences set = context
								.getSharedPreferences(movie.getName()
										+ ".qtts", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = set.edit();
						edit.putString("filename", task.getAlias());
						edit.putString("releasedate", task.getFileTime());
						edit.putString("size", task.getFileSize());
						edit.putString("icon", task.getIcon());
						edit.commit();
						Log.i("completeTask: ", task.toString());
					}
					new Thread(new IconSaveRunnable2(this, task, movie)).start();
				}
				// Reached both after starting the next segment and after finishing the movie, so
				// the finished segment task leaves the active list either way.
				activeTasks.remove(task);

			}

		} else {
			// A non-m3u8 task is reported in the background, its DAO row removed and its
			// completion broadcast as type 1.
			new Thread(new FinishReportRunnable2(this, task)).start();

			DownloadDao.getInstance(context).deleteTask(task.getUrl());

			activeTasks.remove(task);
			// 给下载地址发送事件
			Intent intent = new Intent("cn.miriria.download.activities.DownloadActivityvrTwo");
			intent.putExtra("type", 1);
			intent.putExtra("url", task.getUrl());
			intent.putExtra("flag", task.getFlag());
			intent.putExtra("download_icon", task.getIcon());
			context.sendBroadcast(intent);

			if (task.getDownType().equals("apk")
					|| task.getDownType().equals("mp4")) {

				// For apk and mp4, the preferences file is named after the task's file name and
				// also stores the tag as "grade".
				SharedPreferences set = context.getSharedPreferences(
						task.getName(), Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = set.edit();
				edit.putString("filename", task.getAlias());
				edit.putString("releasedate", task.getFileTime());
				edit.putString("size", task.getFileSize());
				edit.putString("icon", task.getIcon());
				edit.putString("grade", task.getTag());
				edit.commit();
			}
			new Thread(new FileIconSaveRunnable2(this, task)).start();
		}

	}

	/**
	 * 返回排队中的任务
	 *
	 * @return
	 */
	public int waitingCount() {
		return this.waitingQueue.size();
	}

	/**
	 * 返回下载中的任务
	 *
	 * @return
	 */
	public int activeTaskCount() {
		return this.activeTasks.size();
	}

	/**
	 * 返回暂停中的任务
	 *
	 * @return
	 */
	public int pausedCount() {
		return this.pausedTasks.size();
	}

	/**
	 * 返回所有的下载任务
	 *
	 * @return
	 */
	public int totalCount() {
		// All three collections together; addTask and addM3u8Task refuse new work at 100.
		return this.waitingCount() + this.activeTaskCount() + this.pausedCount();
	}

	@Override
	public ClassLoader getContextClassLoader() {
		return super.getContextClassLoader();
	}

	/**
	 * 恢复apk下载任务
	 */
	public void resumeApkTasks() {
		// Stored "apk" records not already present by url or game id are re-added with their saved
		// state, so those saved as 2 return to the paused list.
		List<DownloadEntity> entities = DownloadDao.getInstance(context)
				.queryTasks("apk");
		if (entities != null && entities.size() >= 1) {
			for (DownloadEntity entity : entities) {
				if (!hasTask(entity.getDownloadUrl(),
						entity.getGameId())) {
					addTask(entity.getDownloadUrl(),
							entity.getName(), entity.getIcon(),
							entity.getTmpFileLength(),
							entity.getFileLength(),
							entity.getGameId(),
							entity.getDownloadState(),
							entity.getFlag(),
							entity.getFiletime(), entity.getAlias(),
							entity.getFilesize(),
							entity.getDowntype());

				}
			}
		}
	}

	/**
	 * 关闭所有任务，置为暂停状态
	 */
	public synchronized void pauseAll() {
		DownloadTask task = null;
		// A waiting task is moved to pausedTasks with its progress saved as state "2", and m3u8
		// progress is weighted as in pauseActiveTask. Active tasks then go through pauseActiveTask.
		while (waitingQueue.size() > 0) {
			// Always taking the head drains the queue, since each pass removes that task.
			task = waitingQueue.getTask(0);
			this.waitingQueue.remove(task);
			this.pausedTasks.add(task);
			if (task.getDownType().equals("m3u8")) {
				MovieDownload movieItem = DownloadDao.getInstance(context)
						.findMovieItem(task.getGameId(), task.getUrl());
				String m3u8Url = movieItem.getM3u8Url();
				boolean notExists = DownloadDao.getInstance(context).notExistsByUrl(
						m3u8Url);
				if (!notExists) {
					DownloadEntity entity = DownloadDao.getInstance(
							context).findTaskByUrlAndType(m3u8Url, "m3u8");

					// Same weighting as pauseActiveTask, with the DAO key being the segment's
					// playlist url rather than a method argument.
					int index = movieItem.getIndexId() * 100;

					float m3u8Position = index / entity.getCount();

					float percent = (float) task.getDownloadPercent()
							/ entity.getCount();
					float progress = percent + m3u8Position;

					DownloadDao.getInstance(context).updateDownloadProgress(
							task.getDownloadedSize(), task.getTotalSize(),
							m3u8Url, (int) progress,
							"2");
					DownloadDao.getInstance(context).updateMoviePercent(
							task.getUrl(), task.getDownloadPercent());
				}
			} else {

				boolean notExists = DownloadDao.getInstance(context).notExistsByUrl(
						task.getUrl());
				if (!notExists) {

					DownloadDao.getInstance(context).updateDownloadProgress(
							task.getDownloadedSize(), task.getTotalSize(),
							task.getUrl(), task.getDownloadPercent(),
							"2");
				}
			}

		}

		// Walking backwards keeps the remaining indices valid while pauseActiveTask removes each
		// task from activeTasks.
		for (int i = activeTasks.size() - 1; i >= 0; i--) {
			task = (DownloadTask) activeTasks.get(i);
			if (task != null) {
				pauseActiveTask(task);
			}
		}
	}

	@Override
	@SuppressLint("InlinedApi")
	public void run() {
		// The thread was created without a Runnable, so Thread.run() does nothing here.
		super.run();
		while (this.running) {
			// Each task taken is recorded as active before it runs, so counts, pause and remove
			// can find it.
			DownloadTask task = this.waitingQueue.take();
			this.activeTasks.add(task);
			// 开始下载
			if (Build.VERSION.SDK_INT > 10) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new Void[0]);
			} else {
				task.execute(new Void[0]);
			}
		}
	}
}
