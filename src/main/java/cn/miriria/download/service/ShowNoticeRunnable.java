package cn.miriria.download.service;

import cn.miriria.utils.ApiClient;

class ShowNoticeRunnable implements Runnable {

    final DownloadManager2 service;

    final DownloadTask task;

    ShowNoticeRunnable(DownloadManager2 service, DownloadTask task) {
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
