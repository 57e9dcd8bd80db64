/*
 * Sends a download report for the task's game id on whatever thread runs it. A failure is printed
 * and is not retried.
 */
package cn.miriria.download.service;

import cn.miriria.utils.ApiClient;

class FinishReportRunnable2 implements Runnable {

    final DownloadManager2 service;

    final DownloadTask task;

    FinishReportRunnable2(DownloadManager2 service, DownloadTask task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            ApiClient.reportDownload(service.context, 2, task.getGameId(), 2, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
