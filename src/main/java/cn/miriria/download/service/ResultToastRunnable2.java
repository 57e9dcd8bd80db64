package cn.miriria.download.service;

import android.widget.Toast;

import cn.miriria.utils.ApiClient;

class ResultToastRunnable2 implements Runnable {
    final DownloadManager2 owner;
    final DownloadTask task;

    ResultToastRunnable2(final DownloadManager2 owner, final DownloadTask task) {
        this.owner = owner;
        this.task = task;
    }

    /**
     * Reports the finished download for the task's game id away from the calling thread, and shows
     * the result through the manager's handler. Any exception is printed and dropped.
     */
    @Override
    public void run() {
        try {

            final int result = ApiClient.reportDownload(owner.context, 1,
                    this.task.getGameId(), 2, 0);
            owner.handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(owner.context, "ok" + result, Toast.LENGTH_SHORT)
                            .show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
