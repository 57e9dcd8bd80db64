/*
 * Receives the download thread's result on the thread the handler was created on and finishes the
 * update. For what 1 it points the notification at an install intent for ApkStorage.apkFile, makes
 * the file world-readable, reposts the notification and launches the installer. For 0 it posts a
 * failure notice. Every case then stops the service. It uses the service's notification fields, so
 * showNotification must have run first.
 */
package cn.miriria.utils;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

class UpdateHandler extends Handler {
    final UpdateService service;

    UpdateHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {

            case 1:
                Uri uri = Uri.fromFile(ApkStorage.apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri,
                        "application/vnd.android.package-archive");
                // Replaces the pending intent from showNotification, so tapping the notification
                // now opens the installer instead of the start-up activity.
                service.pendingIntent = PendingIntent.getActivity(
                        service, 0, intent, 0);
                service.notification.setLatestEventInfo(service,
                        service.appName, "下载成功，点击安装", service.pendingIntent);

                //根据路径更改权限: readable by the installer, writable only by this app
                String command = "chmod 644 " + AppUtils.getDownloadDirectory()+service.apkPath.substring(
                        service.apkPath.lastIndexOf('/') + 1);

                // The file name is the part of apkPath after its last slash, so
                // "/x/wht/download/Player.apk" yields "Player.apk", which is appended to the
                // download directory.
                try {
                    Process process = Runtime.getRuntime().exec(command);
                    Log.i("UpdateService", "==========" + command);
                    // Waiting keeps the chmod ahead of the installer launch below; a failure is
                    // only printed, and the install still goes ahead.
                    process.waitFor();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                service.notificationManager.notify(service.notificationId,
                        service.notification);

                service.installApk(ApkStorage.apkFile, service);
                service.stopSelf();
                break;
            case 0:
                // The failure notice reuses the pending intent from showNotification, which opens
                // the start-up activity.
                service.notification.setLatestEventInfo(service,
                        service.appName, "下载失败", service.pendingIntent);
                service.notificationManager.notify(service.notificationId,
                        service.notification);
                service.stopSelf();
                break;
            default:
                service.stopSelf();
                break;
        }
    }
}
