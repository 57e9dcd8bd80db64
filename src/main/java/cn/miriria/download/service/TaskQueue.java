/*
 * Holds waiting tasks in FIFO order for a DownloadManager. take() checks once a second and returns
 * a task only when the manager has no active task, so tasks drawn through it run one at a time.
 * Adding while something is active broadcasts the new task's queued state.
 */
package cn.miriria.download.service;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 任务队列类
 *
 */
class TaskQueue {
	final DownloadManager service;
	private Queue queue;

	public TaskQueue(DownloadManager scheduledDownloader) {
		this.service = scheduledDownloader;

		queue = new LinkedList();
	}

	public DownloadTask take() {
		DownloadTask result = null;
		while (true) {
			int handlingTaskCount = service.activeTasks.size();
			// Polling only while no task is active keeps downloads taken from this queue to one at
			// a time; otherwise it sleeps a second and checks again.
			if (handlingTaskCount < 1) {
				result = (DownloadTask) queue.poll();
				if (result != null) {
					return result;
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
	}

	public DownloadTask getTask(int position) {
		if (position >= size()) {
			return null;
		}
		// Indexed access relies on the queue being the LinkedList created in the constructor.
		return (DownloadTask) ((LinkedList) queue).get(position);
	}

	public void add(DownloadTask task) {
		queue.offer(task);
		if (service.activeTasks.size() >= 1) {
			// 当前有正在下载的任务, 广播该任务进入排队状态
			service.broadcastTaskUpdate(task.getUrl(), task.getAlias(),
					task.getIcon(), task.getDownloadedSize(),
					task.getTotalSize(), task.getGameId(), false);
		}
	}

	public int size() {
		return queue.size();
	}

	public boolean remove(DownloadTask child) {
		return queue.remove(child);
	}

}
