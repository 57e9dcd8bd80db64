/*
 * Keeps download tasks in three collections (pending, active and paused) and moves them between
 * these on add, pause, continue, delete and completion. State is saved through DownloadDao, and
 * each change is announced as a broadcast whose "type" extra says what happened. The thread's run
 * loop takes tasks from the pending queue, records them as active and executes them as AsyncTasks.
 * A playlist ("m3u8") download is a parent row plus per-segment items whose tasks run one after
 * another: each finished segment is appended to a ".tsing" file until the last one turns it into
 * ".qtts". The first enqueue starts the thread, and startService then reloads saved playlist
 * downloads.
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import cn.miriria.download.db.DownloadDao;
import cn.miriria.download.db.DownloadEntity;
import cn.miriria.download.db.MovieDownload;
import cn.miriria.download.util.StorageUtils;
import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.VrMovieDetailInfo;

/**
 * Runs as its own thread only to feed pending tasks to AsyncTask execution; all bookkeeping
 * happens in the methods called from other threads.
 */
public class DownloadManager extends Thread {

	/**
	 * Used for every DAO lookup, broadcast and toast, and read directly by the runnable helpers in
	 * this package.
	 */
	Context context;

	/**
	 * Raw list of DownloadTask objects currently executing; filled by run and completeTask,
	 * emptied by completeTask, pauseActiveTask and deleteTask.
	 */
	List activeTasks;

	/**
	 * Tasks that are not executing and wait for continueTask or requeueTask to move them back into
	 * pendingQueue.
	 */
	private List pausedTasks;

	/**
	 * Tasks waiting for the run loop; pause, delete and requeue methods remove from or add to it.
	 */
	private TaskQueue pendingQueue;

	/**
	 * Loop condition of run; startService sets it to true.
	 */
	private Boolean running = false;

	/**
	 * Handler(Callback) binds to the Looper of the thread running this initializer, so the manager
	 * must be constructed on a thread that has one, such as the main thread.
	 */
	Handler handler = new Handler(new ToastMessageCallback(this));

	/**
	 * Does not start the thread; startService or the first enqueueTask call does that.
	 */
	public DownloadManager(Context ctx) {
		context = ctx;

		pendingQueue = new TaskQueue(this);
		activeTasks = new ArrayList();
		pausedTasks = new ArrayList();
	}

	/**
	 * Builds a task that writes into the download directory under name, with a ServiceListener
	 * seeded with already-known progress. For "m3u8" the parent row (by game id) and the segment
	 * item (by url) are read without null checks, so both must exist. Every other type gets 0, 0
	 * and an empty playlist url. downType must be non-null because equals is called on it.
	 */
	private DownloadTask createTask(String url, String name, String icon,
			int game_id, int flag, String filetime, String filesize,
			String alias, String downType) throws MalformedURLException {

		long tmpLength = 0;

		long totalLength = 0;

		// Stays empty for non-playlist types; for segments it becomes the parent playlist url,
		// which keys the parent row.
		String m3u8Url = "";
		if (downType.equals("m3u8")) {
			DownloadEntity entity = DownloadDao.getInstance(context)
					.findTaskByGameId(game_id, downType);

			MovieDownload item = DownloadDao.getInstance(context)
					.findMovieItem(game_id, url);

			m3u8Url = item.getM3u8Url();

			// A filesize that is not a plain integer, for example "12MB", leaves totalLength at 0.
			try {
				totalLength = Long.valueOf(entity.getFilesize());
			} catch (NumberFormatException e) {
			}

			// Bytes already merged into the ".tsing" file count as downloaded, so a resumed
			// playlist reports overall progress rather than starting at zero.
			File file = new File(
					AppUtils.getDownloadDirectory() + entity.getName() + ".tsing");
			if (file.exists()) {
				tmpLength = file.length();
			}

		}

		ServiceListener listener = new ServiceListener(this, tmpLength,
				totalLength, m3u8Url);
		// The task writes into the download directory under name; completeTask later reads the
		// segment back from that same path.
		return new DownloadTask(context, url,
				AppUtils.getDownloadDirectory(), name, icon, game_id, flag,
				filetime, filesize, alias, downType, listener);
	}

	/**
	 * Segment tasks skip the row insert because their parent row is managed through addVideoTask
	 * and the segment items. Other types get one row per url, and a second add of the same url
	 * reuses the existing row. A null task, as createNextTask returns when nothing is left, is
	 * ignored.
	 */
	private void enqueueTask(DownloadTask task, long tmpLength,
			long totalLength, int downloadState) {
		if (task != null) {

			// 判断M3U8的特殊情况
			if (!task.getDownType().equals("m3u8")) {
				if (DownloadDao.getInstance(context).notExistsByUrl(
						task.getUrl())) {
					List<DownloadEntity> list = new ArrayList<DownloadEntity>();
					DownloadEntity entity = new DownloadEntity();
					entity.setName(task.getName());
					entity.setIcon(task.getIcon());
					entity.setDownloadUrl(task.getUrl());
					entity.setGameId(task.getGameId());
					entity.setDownloadState(downloadState);
					entity.setFlag(task.getFlag());
					entity.setFiletime(task.getFileTime());
					entity.setAlias(task.getAlias());
					entity.setFilesize(task.getFileSize());
					entity.setDowntype(task.getDownType());
					list.add(entity);

					DownloadDao.getInstance(context).insertEntities(list);
				}
			}
			// State 2 is the value the pause methods store as "2", so a restored download saved
			// while paused goes straight to the paused list instead of running.
			if (downloadState == 2) {
				pausedTasks.add(task);
			} else {
				pendingQueue.add(task);
			}

			// Sends type 6 with is_paused false for both lists.
			broadcastTaskAdded(task.getUrl(), task.getAlias(),task.getIcon(), tmpLength,
					totalLength,task.getGameId(), task.getFlag());

			// Once the thread is alive, resumeSavedTasks runs inside startService; its own
			// enqueueTask calls then see isAlive true and do not recurse. containsTask makes it
			// skip the game just added.
			if (!this.isAlive()) {
				startService();
			}

		}
	}

	/**
	 * Type 6 with is_paused forced to false.
	 */
	private void broadcastTaskAdded(String url ,String name, String icon,
			long tmpLength, long totalLength, int game_id,int flag) {
		broadcastTaskFlagged(url,name,icon, tmpLength, totalLength, game_id, false,flag);
	}

	/**
	 * Type 8 progress broadcast; unlike type 6 it carries no flag. Receivers must read the total
	 * under the key spelled "totallenght".
	 */
	void broadcastTaskUpdate(String url, String name , String icon,
			long tmpLength, long totalLength, int game_id, boolean isPaused) {
		Intent intent = new Intent("cn.miriria.download.activities.DownloadActivityvr");
		intent.putExtra("type", 8);
		intent.putExtra("url", url);
		intent.putExtra("is_paused", isPaused);
		intent.putExtra("download_icon", icon);
		intent.putExtra("download_name", name);
		intent.putExtra("tmplength", tmpLength);
		intent.putExtra("totallenght", totalLength);
		intent.putExtra("game_id", game_id);
		this.context.sendBroadcast(intent);
	}

	/**
	 * Type 6 broadcast carrying the caller's paused state and the flag.
	 */
	private void broadcastTaskFlagged(String url ,String name, String icon,
			long tmpLength, long totalLength, int game_id, boolean isPaused, int flag) {

		Intent intent = new Intent("cn.miriria.download.activities.DownloadActivityvr");
		intent.putExtra("type", 6);
		intent.putExtra("url", url);
		intent.putExtra("is_paused", isPaused);
		intent.putExtra("download_icon", icon);
		intent.putExtra("download_name", name);
		intent.putExtra("tmplength", tmpLength);
		intent.putExtra("totallenght", totalLength);
		intent.putExtra("game_id", game_id);
		intent.putExtra("flag", flag);
		this.context.sendBroadcast(intent);

	}

	/**
	 * Returns a task for the first segment, in queryMovieItems order, whose percent is below 100.
	 * For example, percents 100, 100, 40, 0 select the third item. Returns null when every item is
	 * finished, the list is empty, or createTask throws. The parent row is found by the item's
	 * playlist url and must exist.
	 */
	public DownloadTask createNextTask(int game_id) {

		DownloadTask task = null;

		List<MovieDownload> listItem = DownloadDao.getInstance(context)
				.queryMovieItems(game_id);

		Log.e("listitem==", listItem.toString());

		// The break after the first unfinished item ensures at most one segment task is built per
		// call.
		for (int j = 0; j < listItem.size(); j++) {
			MovieDownload item = listItem.get(j);
			if (item != null) {
				if (item.getDownloadPercent() >= 100) {

				} else {

					DownloadEntity entity = DownloadDao.getInstance(context)
							.findTaskByUrlAndType(item.getM3u8Url(),
									"m3u8");
					try {
						task = createTask(item.getDownloadUrl(),
								item.getName() + item.getIndexId(),
								entity.getIcon(), game_id, entity.getFlag(),
								entity.getFiletime(), entity.getAlias(),
								entity.getFilesize(), entity.getDowntype());
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}

		return task;
	}

	/**
	 * Calling this more than once only re-runs resumeSavedTasks, because start is guarded by
	 * isAlive.
	 */
	public void startService() {
		this.running = true;
		if (!this.isAlive()) {
			start();
		}
		resumeSavedTasks();
	}

	/**
	 * Stops a running task, saves its progress with state "2", and parks a replacement in
	 * pausedTasks. An AsyncTask instance can execute only once, so the cancelled object is dropped
	 * and a fresh one is built for a later resume.
	 */
	public synchronized void pauseActiveTask(DownloadTask task) {

		if (task != null) {
			task.onCancelled();
			String url = task.getUrl();

			MovieDownload item = null;

			// Playlist progress is stored on the parent row, so the segment url is swapped for the
			// item's playlist url; the item must exist.
			if (task.getDownType().equals("m3u8")) {
				item = DownloadDao.getInstance(context).findMovieItem(
						task.getGameId(), task.getUrl());
				url = item.getM3u8Url();
			}

			try {
				// Progress is written only when notExistsByUrl returns false.
				if (DownloadDao.getInstance(context).notExistsByUrl(url) == false) {

					if (task.getDownType().equals("m3u8") && item != null) {

						DownloadEntity entity = DownloadDao
								.getInstance(context).findTaskByUrlAndType(url,
										"m3u8");

						// Whole segments count in percent with integer division: for example,
						// segment index 3 of 8 gives 300 / 8 = 37. The current segment's
						// percent divided by the count is then added as a float.
						float progress = item.getIndexId()* 100 / entity.getCount();
						
						progress += ((float) task.getDownloadPercent()) / entity.getCount();

						// The combined percent goes to the parent row; the next call stores the
						// segment's own percent on its item, keyed by the segment url.
						DownloadDao
								.getInstance(context)
								.updateDownloadProgress(task.getDownloadedSize(),task.getTotalSize(), url,(int) progress, "2");

						DownloadDao.getInstance(context).updateMoviePercent(
								task.getUrl(), task.getDownloadPercent());
					} else {

						// Non-playlist rows take the task's percent directly.
						DownloadDao
								.getInstance(context)
								.updateDownloadProgress(task.getDownloadedSize(),task.getTotalSize(), url,task.getDownloadPercent(), "2");
					}
				}
				activeTasks.remove(task);

				// For segments, createTask re-reads the merged ".tsing" length and the parent
				// filesize, so the new task starts with current totals.
				DownloadTask newTask = createTask(task.getUrl(),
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
	 * Checks run in order: storage present, storage writable, then fewer than 100 tasks in all
	 * three collections. For example, 99 tasks are accepted and 100 are refused with a toast.
	 */
	public void addVideoTask(VrMovieDetailInfo video, int downloadState) {
		if (!StorageUtils.isStorageReady()) {
			Toast.makeText(context, "未发现SD卡", Toast.LENGTH_LONG).show();
		} else if (!StorageUtils.isStorageMounted()) {
			Toast.makeText(context, "SD卡不能读写", Toast.LENGTH_LONG).show();
		} else if (this.getTotalCount() >= 100) {
			Toast.makeText(context, "任务列表已满", Toast.LENGTH_LONG).show();
		} else {

			// This entity is never written through the DAO here; enqueueTask only reads its
			// lengths and state.
			DownloadEntity entity = new DownloadEntity();
			entity.setName(video.getTitle());
			entity.setIcon(video.getIcon());
			entity.setDownloadUrl(video.getDownUrl());
			entity.setGameId(video.getId());
			entity.setDownloadState(downloadState);
			// The segment count is the divisor in every playlist progress calculation, so a video
			// with no paths would make those integer divisions throw.
			entity.setCount(video.getListDownPath().size());
			entity.setDowntype("m3u8");// 以m3u8做匹配
			entity.setFlag(102);

			// The stored parent row for this url gets the segment count; one item per path is then
			// inserted under the video id.
			DownloadDao.getInstance(context).updateCount(video.getDownUrl(),
					video.getListDownPath().size());

			DownloadDao.getInstance(context).insertMovieItems(
					video.getListDownPath(), video.getDownUrl(), video.getId(),
					video.getTitle());

			List<MovieDownload> listItem = DownloadDao.getInstance(context)
					.queryMovieItems(video.getId());

			for (int j = 0; j < listItem.size(); j++) {
				MovieDownload item = listItem.get(j);
				System.out.println("url = " + item.getDownloadUrl());
			}

			// Starts with the first unfinished segment, so re-adding a partly downloaded video
			// continues where it stopped.
			DownloadTask task = createNextTask(video.getId());

			enqueueTask(task, entity.getTmpFileLength(), entity.getFileLength(),
					entity.getDownloadState());

		}

	}

	/**
	 * Moves matching paused tasks back to the pending queue: playlist tasks match by game id,
	 * others by url. The type 5 broadcast goes out only if a row exists for url.
	 */
	public synchronized void continueTask(String url, int flag, int game_id) {
		for (int i = 0; i < pausedTasks.size(); i++) {
			DownloadTask task = (DownloadTask) pausedTasks.get(i);
			// 判断M3U8的特殊情况
			if (task != null && task.getDownType().equals("m3u8")
					&& task.getGameId() == game_id) {
				System.out.println("downok------------continueTask" + game_id);
				requeueTask(task);
			} else if (task != null && task.getUrl().equals(url)) {
				System.out.println("downok------------continueTask22" + game_id);
				requeueTask(task);
			}
		}
		// Broadcast type 5 is sent only when notExistsByUrl returns false.
		if (DownloadDao.getInstance(context).notExistsByUrl(url) == false) {
			Intent intent = new Intent("cn.miriria.download.activities.DownloadActivityvr");
			intent.putExtra("type", 5);
			intent.putExtra("game_id", game_id);
			intent.putExtra("url", url);
			intent.putExtra("flag", flag);
			this.context.sendBroadcast(intent);
		}

	}

	/**
	 * m3u8 tasks are matched by game_id and other types by url. Each list stops at the first
	 * match. Broadcast type 3 is sent only when notExistsByUrl returns false.
	 */
	public synchronized void pauseTask(String url, int flag, int game_id,
			String downType) {

		// For playlists, url must be the parent playlist url, since it is used both for the
		// existence check and for the parent row lookup.
		if ((downType != null) && (downType.equals("m3u8"))) {
			Log.e("pauseTask: ", pendingQueue.size() + "");
			// A task still waiting is moved to paused without cancelling, because it never started
			// executing.
			for (int i = 0; i < pendingQueue.size(); i++) {
				DownloadTask task = pendingQueue.getTask(i);
				if (task != null && task.getGameId() == game_id) {
					pendingQueue.remove(task);
					pausedTasks.add(task);

					if (DownloadDao.getInstance(context).notExistsByUrl(url) == false) {

						MovieDownload item = DownloadDao.getInstance(context)
								.findMovieItem(task.getGameId(), task.getUrl());

						DownloadEntity entity = DownloadDao.getInstance(
								context).findTaskByUrlAndType(url, "m3u8");
						// Same split as in pauseActiveTask: with index 5 of 10 and a segment at
						// 50%, 500 / 10 = 50 plus 50 / 10 = 5.0 gives 55.
						float progress = item.getIndexId() * 100/ entity.getCount();

						
						progress += ((float) task.getDownloadPercent())/ entity.getCount();

						DownloadDao
								.getInstance(context)
								.updateDownloadProgress(task.getDownloadedSize(),task.getTotalSize(), url,(int) progress, "2");

						DownloadDao.getInstance(context).updateMoviePercent(
								task.getUrl(), task.getDownloadPercent());
					}
					break;
				}
			}
			Log.e("pauseTask: ", this.activeTasks.size() + "====" + game_id);
			for (int i = 0; i < this.activeTasks.size(); i++) {
				DownloadTask task = (DownloadTask) this.activeTasks.get(i);
				Log.e("pauseTask: ", task.getGameId() + "==" + game_id);
				if (task != null && task.getGameId() == game_id) {
					// pauseActiveTask cancels, saves progress and swaps in a fresh task, so only
					// this loop's break is needed here.
					pauseActiveTask(task);
					break;
				}
			}

			if (DownloadDao.getInstance(context).notExistsByUrl(url) == false) {
				Intent intent = new Intent("cn.miriria.download.activities.DownloadActivityvr");
				intent.putExtra("type", 3);
				intent.putExtra("url", url);
				intent.putExtra("flag", flag);
				this.context.sendBroadcast(intent);
			}

			// Stops here so the url-based branch below never also runs for a playlist.
			return;

		} else {

			// Non-playlist tasks match by url in each list, stopping at the first match.
			for (int i = 0; i < pendingQueue.size(); i++) {
				DownloadTask task = pendingQueue.getTask(i);
				if (task != null && task.getUrl().equals(url)) {
					pendingQueue.remove(task);
					pausedTasks.add(task);

					if (DownloadDao.getInstance(context).notExistsByUrl(
							task.getUrl()) == false) {

						DownloadDao
								.getInstance(context)
								.updateDownloadProgress(task.getDownloadedSize(),task.getTotalSize(),task.getUrl(),task.getDownloadPercent(),"2");
					}

					break;
				}
			}

			for (int i = 0; i < activeTasks.size(); i++) {
				DownloadTask task = (DownloadTask) activeTasks.get(i);
				if (task != null && task.getUrl().equals(url)) {
					this.pauseActiveTask(task);
					break;
				}
			}

			if (DownloadDao.getInstance(context).notExistsByUrl(url) == false) {

				Intent intent = new Intent("cn.miriria.download.activities.DownloadActivityvr");
				intent.putExtra("type", 3);
				intent.putExtra("url", url);
				intent.putExtra("flag", flag);
				this.context.sendBroadcast(intent);

			}

		}

	}

	/**
	 * Drops matching tasks from all three collections without touching DAO rows or the merged
	 * ".tsing" file. In activeTasks a match on the given downType and game id is only cancelled. A
	 * url match also deletes the task's file and returns at once, leaving the pending and paused
	 * lists untouched. For example, deleteTask(u, "apk", 5) on an active "apk" task of game 5
	 * takes the first branch, so its file is kept.
	 */
	public synchronized void deleteTask(String url, String downType,
			int game_id) {

		System.out.println("progress===" + activeTasks.size() + "=="
				+ pendingQueue.size() + "==" + pausedTasks.size());

		for (int i = 0; i < activeTasks.size(); i++) {
			DownloadTask task = (DownloadTask) activeTasks.get(i);

			if (task != null && task.getDownType().equals(downType)
					&& task.getGameId() == game_id) {
				task.onCancelled();
				activeTasks.remove(task);
			} else if (task != null && task.getUrl().equals(url)) {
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
		for (int i = 0; i < pendingQueue.size(); i++) {
			DownloadTask task = pendingQueue.getTask(i);
			// 判断M3U8的特殊情况
			if (task != null && task.getDownType().equals("m3u8")
					&& task.getGameId() == game_id) {
				pendingQueue.remove(task);
			} else if (task != null && task.getUrl().equals(url)) {
				pendingQueue.remove(task);
			}
		}
		for (int i = 0; i < pausedTasks.size(); i++) {
			DownloadTask task = (DownloadTask) pausedTasks.get(i);

			System.out.println("progress===" + task.getUrl() + "==" + url);

			// 判断M3U8的特殊情况
			if (task != null && task.getDownType().equals("m3u8")
					&& task.getGameId() == game_id) {
				pausedTasks.remove(task);
			} else if (task != null && task.getUrl().equals(url)) {
				pausedTasks.remove(task);
			}
		}

	}

	/**
	 * Same storage and 100-task checks as addVideoTask. If createTask throws, the error is only
	 * printed and nothing is queued.
	 */
	public void addTask(String url, String name, String icon, long tmpLength,
			long totalLength, int game_id, int downloadState, int flag,
			String fileTime, String fileSize, String alias, String downType) {

		if (!StorageUtils.isStorageReady()) {

			Toast.makeText(context, "未发现SD卡", Toast.LENGTH_LONG).show();

		} else if (!StorageUtils.isStorageMounted()) {

			Toast.makeText(context, "SD卡不能读写", Toast.LENGTH_LONG).show();

		} else if (this.getTotalCount() >= 100) {

			Toast.makeText(context, "任务列表已满", Toast.LENGTH_LONG).show();

		} else {

			try {
				DownloadTask task = createTask(url, name, icon, game_id, flag,
						fileTime, fileSize, alias, downType);
				enqueueTask(task, tmpLength, totalLength, downloadState);
			} catch (MalformedURLException e) {
				e.printStackTrace();

			}

		}
	}

	/**
	 * Matches on url or game id, so a different url with the same game id still counts as present.
	 * Every element is dereferenced, so the lists must hold no nulls.
	 */
	public boolean containsTask(String url, int game_id) {
		for (int i = 0; i < activeTasks.size(); i++) {
			DownloadTask task = (DownloadTask) activeTasks.get(i);
			if (task.getUrl().equals(url) || task.getGameId() == game_id) {
				return true;
			}
		}
		for (int i = 0; i < pendingQueue.size(); i++) {
			DownloadTask task = pendingQueue.getTask(i);
			if (task.getUrl().equals(url) || task.getGameId() == game_id) {
				return true;
			}
		}
		for (int i = 0; i < pausedTasks.size(); i++) {
			DownloadTask task = (DownloadTask) pausedTasks.get(i);
			if (task.getUrl().equals(url) || task.getGameId() == game_id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removing from paused is a no-op if the task is not there; the task is still queued.
	 */
	public synchronized void requeueTask(DownloadTask task) {
		if (task != null) {
			pausedTasks.remove(task);
			pendingQueue.add(task);
		}
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Lets a screen rebuild its whole list: active tasks go out as type 6 with is_paused set from
	 * cancellation, pending ones as type 8 marked not paused, and paused ones as type 6 with
	 * is_paused false.
	 */
	public void broadcastAllTasks() {
		for (int i = 0; i < activeTasks.size(); i++) {
			DownloadTask task = (DownloadTask) activeTasks.get(i);
			broadcastTaskFlagged(task.getUrl(), task.getAlias(),task.getIcon(),
					task.getDownloadedSize(), task.getTotalSize(),task.getGameId(), task.isTaskCancelled(), task.getFlag());
		}
		for (int i = 0; i < pendingQueue.size(); i++) {
			DownloadTask task = pendingQueue.getTask(i);
			broadcastTaskUpdate(task.getUrl(), task.getAlias(),task.getIcon(),task.getDownloadedSize(),
					task.getTotalSize(), task.getGameId(),false);
		}
		for (int i = 0; i < pausedTasks.size(); i++) {
			DownloadTask task = (DownloadTask) pausedTasks.get(i);
			broadcastTaskAdded(task.getUrl(), task.getAlias(),task.getIcon(),task.getDownloadedSize(),
					task.getTotalSize(), task.getGameId(),task.getFlag());
		}
	}

	/**
	 * Finishes a task. For a segment, its file is appended to the movie's ".tsing" file and then
	 * the next unfinished segment starts. When no segment is left, the merged file is renamed to
	 * ".qtts", its rows are deleted and completion is announced. Other types are reported, their
	 * row deleted and type 1 broadcast. If the segment item is not found, nothing happens and the
	 * task stays in activeTasks.
	 */
	public synchronized void completeTask(DownloadTask task) {
		if (task.getDownType().equals("m3u8")) {
			MovieDownload item = DownloadDao.getInstance(context)
					.findMovieItem(task.getGameId(), task.getUrl());
			if (item != null) {
				String path = AppUtils.getDownloadDirectory()
						+ item.getName() + ".tsing";
				File file = new File(path);
				FileInputStream fis = null;
				FileOutputStream fos = null;
				try {
					if (!file.exists()) {
						file.createNewFile();
						file.setReadable(true);
						file.setWritable(true);
					}
					if (file.exists()) {
						// Append mode concatenates segments in completion order, which follows
						// item order because createNextTask always picks the first unfinished one.
						fos = new FileOutputStream(file, true);
						File readfile = new File(
								AppUtils.getDownloadDirectory()
										+ task.getName());
						if (readfile.exists()) {
							fis = new FileInputStream(readfile);
							int len = 0;
							// Copies in 10 KB chunks until read returns -1.
							byte[] buffer = new byte[1024 * 10];
							while ((len = fis.read(buffer)) != -1) {
								fos.write(buffer, 0, len);
							}
							fis.close();
						}
						fos.close();
						// The segment file is removed only after its bytes were appended without
						// an IOException.
						readfile.delete();

					}

				} catch (IOException e) {
					e.printStackTrace();
					// The segment did not reach the merged file whole, so it is neither marked finished nor followed.
					this.activeTasks.remove(task);
					return;
				}

				// Marking the segment 100 makes createNextTask pass over it.
				DownloadDao.getInstance(context).updateMoviePercent(
						task.getUrl(), 100L);

				DownloadTask nextTask = createNextTask(task.getGameId());

				if (nextTask != null) {
					// The next segment is added to activeTasks and executed directly instead of
					// going through pendingQueue, so it does not wait behind other queued
					// downloads.
					activeTasks.add(nextTask);

					// executeOnExecutor exists from API 11; THREAD_POOL_EXECUTOR lets the task run
					// alongside others instead of on the serial default executor.
					if (Build.VERSION.SDK_INT > 10)
						nextTask.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					else
						nextTask.execute(new Void[0]);
				} else {

					Log.e("moviewinfdfdki===", task.toString());
					
					new Thread(new ResultToastRunnable(this,task)).start();

					Log.e("moviewinfdfdki===", task.toString());

					// Renaming away from ".tsing" means createTask no longer counts this file as
					// partial progress.
					file.renameTo(new File(AppUtils.getDownloadDirectory()
							+ item.getName() + ".qtts"));

					// Deleting the parent row and its items keeps resumeSavedTasks from reloading
					// this finished download.
					DownloadDao.getInstance(context).deleteTask(
							item.getM3u8Url());

					DownloadDao.getInstance(context).deleteMovieItems(
							item.getMovieId());

					Intent intent = new Intent("cn.miriria.download.activities.DownloadActivityvr");
					intent.putExtra("type", 1);
					intent.putExtra("url", item.getM3u8Url());
					intent.putExtra("flag", task.getFlag());
					intent.putExtra("download_icon", task.getIcon());
					this.context.sendBroadcast(intent);

					if (task.getDownType().equals("m3u8")) {
						// Metadata goes into a preferences file named after the ".qtts" file, so
						// it can be matched to the finished file by name.
						SharedPreferences preferences = this.context
								.getSharedPreferences(item.getName() + ".qtts",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("filename", task.getAlias());
						editor.putString("releasedate", task.getFileTime());
						editor.putString("size", task.getFileSize());
						editor.putString("icon", task.getIcon());
						editor.commit();
						Log.i("completeTask: ", task.toString());
					}

					new Thread(new IconSaveRunnable(this,task,item)).start();

				}

				// Removed only after the next segment, if any, was added.
				this.activeTasks.remove(task);

			}

		} else {

			// Reports completion on a background thread; the network call is kept off this
			// method's thread.
			new Thread(new FinishReportRunnable(this,task)).start();

			DownloadDao.getInstance(context).deleteTask(task.getUrl());
			this.activeTasks.remove(task);

			Intent intent = new Intent("cn.miriria.download.activities.DownloadActivityvr");
			intent.putExtra("type", 1);
			intent.putExtra("url", task.getUrl());
			intent.putExtra("flag", task.getFlag());
			intent.putExtra("download_icon", task.getIcon());
			this.context.sendBroadcast(intent);

			if ((task.getDownType().equals("apk"))
					|| task.getDownType().equals("mp4")) {
				// Only "apk" and "mp4" downloads get a preferences file, named after the task's
				// file name; "grade" is taken from the task's tag.
				SharedPreferences preferences = this.context
						.getSharedPreferences(task.getName(),
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("filename", task.getAlias());
				editor.putString("releasedate", task.getFileTime());
				editor.putString("size", task.getFileSize());
				editor.putString("icon", task.getIcon());
				editor.putString("grade", task.getTag());
				editor.commit();
			}

			new Thread(new FileIconSaveRunnable(this,task)).start();

		}

	}

	public int getPendingCount() {
		return pendingQueue.size();
	}

	public int getActiveCount() {
		return activeTasks.size();
	}

	public int getPausedCount() {
		return pausedTasks.size();
	}

	/**
	 * Sum of all three collections; addTask and addVideoTask refuse new work at 100.
	 */
	public int getTotalCount() {
		return getPendingCount() + getActiveCount() + getPausedCount();
	}

	@Override
	public ClassLoader getContextClassLoader() {
		return super.getContextClassLoader();
	}

	/**
	 * Reloads only playlist rows. Each one not yet present by url or game id gets a task for its
	 * next unfinished segment. A saved state of 2 puts it in the paused list, and a null task is
	 * ignored.
	 */
	public void resumeSavedTasks() {
		List entities = DownloadDao.getInstance(context).queryTasks("m3u8");
		if ((entities == null) || (entities.size() < 1)) {
			return;
		} else {
			for (int i = 0; i < entities.size(); i++) {
				DownloadEntity entity = (DownloadEntity) entities.get(i);
				if (!containsTask(entity.getDownloadUrl(), entity.getGameId())) {
					DownloadTask task = createNextTask(entity.getGameId());
					enqueueTask(task, entity.getTmpFileLength(),
							entity.getFileLength(), entity.getDownloadState());
				}
			}
		}
	}

	public synchronized void pauseAllTasks() {
		// Always takes index 0 because each remove shifts the queue, so the loop drains it
		// completely.
		while (pendingQueue.size() > 0) {
			DownloadTask task = pendingQueue.getTask(0);
			pendingQueue.remove(task);
			pausedTasks.add(task);
			if (task.getDownType().equals("m3u8")) {
				MovieDownload item = DownloadDao.getInstance(context)
						.findMovieItem(task.getGameId(), task.getUrl());
				// The segment item must exist to yield the parent playlist url.
				String url = item.getM3u8Url();
				if (DownloadDao.getInstance(context).notExistsByUrl(url) == false) {

					DownloadEntity entity = DownloadDao.getInstance(context)
							.findTaskByUrlAndType(url, "m3u8");

					// Integer part first: index 2 of 4 with a segment at 80% gives 200 / 4 = 50
					// plus 80 / 4 = 20.0, so 70 is stored.
					float progress = item.getIndexId() * 100
							/ entity.getCount();
					
					progress += ((float) task.getDownloadPercent()) / entity.getCount();

					DownloadDao
							.getInstance(context)
							.updateDownloadProgress(task.getDownloadedSize(),task.getTotalSize(), url,(int) progress, "2");

					DownloadDao.getInstance(context).updateMoviePercent(
							task.getUrl(), task.getDownloadPercent());
				}

			} else {

				if (DownloadDao.getInstance(context).notExistsByUrl(
						task.getUrl()) == false) {

					DownloadDao
							.getInstance(context)
							.updateDownloadProgress(task.getDownloadedSize(),task.getTotalSize(),task.getUrl(),task.getDownloadPercent(),"2");
				}

			}
		}
		// Walks backwards because pauseActiveTask removes each task from activeTasks; forward
		// indexing would skip every second task.
		for (int i = activeTasks.size() - 1; i >= 0; i--) {
			DownloadTask task = (DownloadTask) activeTasks.get(i);
			if (task != null) {
				pauseActiveTask(task);
			}
		}
	}

	@Override
	@SuppressLint("InlinedApi")
	public void run() {
		// Thread.run with no Runnable target does nothing.
		super.run();
		while (running) {
			// Each task is added to activeTasks before it executes, so pause and delete calls can
			// find it while it runs.
			DownloadTask activeTask = pendingQueue.take();
			activeTasks.add(activeTask);

			if (Build.VERSION.SDK_INT > 10)
				activeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new Void[0]);
			else
				activeTask.execute(new Void[0]);
		}
	}

}
