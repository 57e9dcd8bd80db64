/*
 * Loads the task's icon from its URL and saves the bitmap under the task's alias. It does network
 * I/O, so it runs on a worker thread.
 */
package cn.miriria.download.service;

import android.graphics.Bitmap;

import cn.miriria.vrutils.VrUtils;

// 保存VR资源线程
class FileIconSaveRunnable2 implements Runnable {

    final DownloadManager2 service;

    final DownloadTask task;

    FileIconSaveRunnable2(DownloadManager2 service, DownloadTask task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public void run() {
        Bitmap bitmap = VrUtils.loadBitmapFromUrl(task.getIcon());
//            保存bitmap
        VrUtils.saveBitmap(bitmap, task.getAlias());
    }
}
