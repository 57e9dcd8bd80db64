package cn.miriria.download.service;

import android.widget.Toast;

import cn.miriria.utils.ApiClient;

class StartRunnable implements Runnable {
    final DownloadManager2 owner;
    final DownloadTask task;

    StartRunnable(final DownloadManager2 owner, final DownloadTask task) {
        this.owner = owner;
        this.task = task;
    }

    /**
     * Reports the finished download for the task's game id away from the calling thread. Any
     * exception is printed and dropped, so the thread just ends.
     */
    @Override
    public void run() {
        try {

            int buttionState1 = ApiClient.reportDownload(owner.context, 1,
                    this.task.getGameId(), 2, 0);
            Toast.makeText(owner.context, "ok" + buttionState1, Toast.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
