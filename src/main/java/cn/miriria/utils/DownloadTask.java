/*
 * Runs on a worker thread, downloads the service's url into ApkStorage.apkFile, and tells the
 * handler the result: what is 1 when the byte count is positive and 0 on any exception. A download
 * that ends with zero bytes sends no message.
 */
package cn.miriria.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class DownloadTask implements Runnable {
    final UpdateService service;
    final Message message;
    final Handler handler;

    DownloadTask(UpdateService service, Message message, Handler handler) {
        this.service = service;
        this.message = message;
        this.handler = handler;
    }

    @Override
    public void run() {
        Log.i("run: ", service.url);
        try {
            // ApkStorage.apkFile must already have been set by getApkPath; if it is null, the
            // exception is caught and the failure path runs.
            long fileSize = service.downloadFile(service.url, ApkStorage.apkFile.toString());

            if (fileSize > 0) { // 下载成功
                message.what = 1;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 0;
            handler.sendMessage(message);
        }
    }

}
