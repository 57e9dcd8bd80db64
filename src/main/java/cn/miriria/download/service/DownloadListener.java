package cn.miriria.download.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;
import cn.miriria.utils.AppUtils;

class DownloadListener implements DownloadCallback {

    final DownloadManager2 service;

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
        Intent intent1 = new Intent("cn.miriria.download.activities.DownloadActivityvrTwo");
        //通知类型
        intent1.putExtra("type", 0);
        //下载速度
        intent1.putExtra("process_speed", task.getNetworkSpeed());
        //下载百分比
        intent1.putExtra("process_progress", task.getDownloadPercent() + "");
        //下载链接
        intent1.putExtra("url", task.getUrl());
        //文件名
        intent1.putExtra("download_name", task.getAlias());
        //下载图标
        intent1.putExtra("download_icon", task.getIcon());

        intent1.putExtra("game_id", task.getGameId());

        intent1.putExtra("tmplength", task.getDownloadedSize());
        //文件总大小
        intent1.putExtra("totallenght", task.getTotalSize());

        intent1.putExtra("flag", task.getFlag());

        if (task.getDownType().equals("m3u8")) {
            // 计算百分比
            int process = (int) (float) ((segmentStart + task.getDownloadedSize()) * 100L / totalLength);
            intent1.putExtra("process_progress", process + "");
            intent1.putExtra("url", url);
            intent1.putExtra("tmplength", segmentStart + task.getDownloadedSize());
            intent1.putExtra("totallenght", totalLength);
        }
        service.context.sendBroadcast(intent1);
    }

    @Override
    public void onError(DownloadTask task, Throwable error) {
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
        service.completeTask(task);
        if (task.getDownType().equals("apk")) {
            SharedPreferences sp = service.context.getSharedPreferences("setting", Context.MODE_PRIVATE);
            Boolean isautoInstall = sp.getBoolean("autoInstall", true);
            if (isautoInstall) {
                AppUtils.installApk(
                        service.context,
                        AppUtils.getDownloadDirectory() + task.getName(),
                        service.handler, task.getName());
            }
        }

    }


}
