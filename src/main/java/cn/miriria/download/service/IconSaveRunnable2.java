/*
 * Loads the task's icon from its URL and saves the bitmap under the MovieDownload's name.
 * FileIconSaveRunnable2 uses the task's alias instead. This one also does network I/O, so keep it
 * off the main thread.
 */
package cn.miriria.download.service;

import android.graphics.Bitmap;

import cn.miriria.download.db.MovieDownload;
import cn.miriria.vrutils.VrUtils;

// 保存VR资源线程
class IconSaveRunnable2 implements Runnable {

    final DownloadManager2 service;
    final DownloadTask task;
    final MovieDownload info;

    IconSaveRunnable2(DownloadManager2 service, DownloadTask task, MovieDownload info) {
        this.service = service;
        this.task = task;
        this.info = info;
    }

    @Override
    public void run() {
        Bitmap bitmap = VrUtils.loadBitmapFromUrl(task.getIcon());
//            保存bitmap
        VrUtils.saveBitmap(bitmap, info.getName());
    }
}
