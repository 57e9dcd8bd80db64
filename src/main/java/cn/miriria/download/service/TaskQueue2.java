/*
 * A first-in, first-out queue of pending DownloadTasks gated by DownloadManager2.activeTasks. take
 * blocks, checking once a second, and returns a task only when activeTasks is empty and one is
 * pending. add enqueues, and if a task is already active it broadcasts the new task as paused.
 */
package cn.miriria.download.service;

import java.util.LinkedList;
import java.util.Queue;

class TaskQueue2 {

    final DownloadManager2 service;

    /**
     * Backed by a LinkedList, which getTask relies on for its cast and indexed access.
     */
    private Queue pending;

    public TaskQueue2(DownloadManager2 service) {
        this.service = service;
        pending = new LinkedList<DownloadTask>();
    }

    public DownloadTask take() {
        for (; ; ) {
            /*active task size < 1  --  execute next task*/
            if (service.activeTasks.size() < 1) {
                DownloadTask task = (DownloadTask) pending.poll();
                if (task != null) return task;
            }

            //避免密集轮训
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                // An interrupt is only printed; the loop keeps waiting, so take never returns
                // without a task.
                e.printStackTrace();
            }

        }
    }

    public DownloadTask getTask(int index) {
        // An out-of-range index returns null, but a negative index is passed to LinkedList.get.
        if (index >= this.size()) {
            return null;
        }
        return (DownloadTask) ((LinkedList) pending).get(index);
    }

    public void add(DownloadTask task) {
        //新添加下载任务
        pending.offer(task);
        //正在下载的任务数 大于最大任务数
        if (service.activeTasks.size() >= 1)
            service.broadcastTaskPaused(task.getUrl(), task.getAlias(), task.getIcon(), task.getDownloadedSize(), task.getTotalSize(), task.getGameId(), false);
    }

    public int size() {
        return pending.size();
    }

    public boolean remove(DownloadTask task) {
        return pending.remove(task);
    }


}
