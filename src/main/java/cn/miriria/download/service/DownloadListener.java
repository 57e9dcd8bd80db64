/*
 * Turns a DownloadTask's callbacks into app-level effects: progress becomes a broadcast Intent
 * carrying the task's URL, name, icon, sizes and percentage; a non-null error becomes a short
 * toast; finishing hands the task to DownloadManager2.completeTask and, for "apk" downloads, may
 * start installation. For "m3u8" downloads the listener's own offset, total and URL replace the
 * task's values, so a task covering one part of a stream reports progress against the whole
 * stream. All four fields are set once in the constructor.
 */
package cn.miriria.download.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;
import cn.miriria.utils.AppUtils;

class DownloadListener implements DownloadCallback {

    /**
     * Supplies the context and handler used here and receives finished tasks through completeTask.
     */
    final DownloadManager2 service;

    /**
     * Bytes of the whole stream that come before this task's data; only used in the m3u8 branch of
     * onProgress.
     */
    final long segmentStart;

    final long totalLength;

    final String url;

    DownloadListener(DownloadManager2 service, long segmentStart, long totalLength, String url) {
        this.service = service;
        this.segmentStart = segmentStart;
        this.totalLength = totalLength;
        this.url = url;
    }

    @Override
    public void onProgress(DownloadTask task) {
        Intent intent = new Intent("cn.miriria.download.activities.DownloadActivityvrTwo");
        //通知类型
        intent.putExtra("type", 0);
        //下载速度
        intent.putExtra("process_speed", task.getNetworkSpeed());
        //下载百分比
        intent.putExtra("process_progress", task.getDownloadPercent() + "");
        //下载链接
        intent.putExtra("url", task.getUrl());
        //文件名
        intent.putExtra("download_name", task.getAlias());
        //下载图标
        intent.putExtra("download_icon", task.getIcon());

        intent.putExtra("game_id", task.getGameId());

        intent.putExtra("tmplength", task.getDownloadedSize());
        //文件总大小
        intent.putExtra("totallenght", task.getTotalSize());

        intent.putExtra("flag", task.getFlag());

        // The puts below reuse keys set above, so they replace the per-task values; example with
        // segmentStart 300, downloaded 200 and totalLength 1000: (300 + 200) * 100 / 1000 = 50
        // percent, and tmplength becomes 500.
        if (task.getDownType().equals("m3u8")) {
            // 计算百分比
            int process = (int) (float) ((segmentStart + task.getDownloadedSize()) * 100L / totalLength);
            intent.putExtra("process_progress", process + "");
            intent.putExtra("url", url);
            intent.putExtra("tmplength", segmentStart + task.getDownloadedSize());
            intent.putExtra("totallenght", totalLength);
        }
        service.context.sendBroadcast(intent);
    }

    @Override
    public void onError(DownloadTask task, Throwable error) {
        // A null error, as passed for a cancelled task or a -1 result with no exception, shows
        // nothing.
        if (null != error) {
            Toast.makeText(service.context, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart(DownloadTask task) {
        if (task.getDownType().equals("m3u8")) {
        }

    }

    @Override
    public void onFinish(DownloadTask task) {
        // The task is handed back to the manager before the install decision, whatever the
        // download type.
        service.completeTask(task);
        if (task.getDownType().equals("apk")) {
            SharedPreferences sp = service.context.getSharedPreferences("setting", Context.MODE_PRIVATE);
            // Auto-install is on unless the "autoInstall" preference has been stored as false.
            boolean autoInstall = sp.getBoolean("autoInstall", true);
            if (autoInstall) {
                AppUtils.installApk(
                        service.context,
                        AppUtils.getDownloadDirectory() + task.getName(),
                        service.handler, task.getName());
            }
        }

    }


}
