/*
 * Downloads a new app version in a started service and shows its progress in a custom
 * notification. onStartCommand reads the app name and url, prepares the target file through
 * ApkStorage, posts the notification, and then starts a DownloadTask thread that calls
 * downloadFile. The thread's result message goes to an UpdateHandler, which installs the file or
 * reports failure and then stops the service. The order matters because ApkStorage.apkFile and the
 * notification fields are shared state that the worker and the handler read.
 */
package cn.miriria.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import cn.miriria.activity.StartUpActivity;

import com.miriria.vr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本的服务类
 */
public class UpdateService extends Service {

    NotificationManager notificationManager;
    Notification notification;
    RemoteViews notificationView;
    PendingIntent pendingIntent;
    Intent serviceIntent;
    String url = ""; // 下载地址
    String apkPath; // 保存文件的路径
    /**
     * Every notify call uses this same id, so each update replaces the one notification.
     */
    int notificationId = 0; // Notification 唯一标识
    String appName; // 应用名称

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) { // a sticky restart after the process died: its url and download are gone
            stopSelf();
            return START_NOT_STICKY;
        }
        appName = intent.getStringExtra("app_name");
        url = intent.getStringExtra("url");

        AppUtils.getDownloadDirectory();
        LogcatSaver.saveLogcat("log", "log");

        // A missing app_name extra gives a file named "null.apk".
        apkPath = ApkStorage.getApkPath(appName, UpdateService.this);
        showNotification();
        startDownload();

        // The base Service returns START_STICKY here, which is why the system can restart the
        // service with the null intent handled above.
        return super.onStartCommand(intent, flags, startId);

    }


    void installApk(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    public long downloadFile(String urlStr, String savePath) throws Exception {
        URL url;
        HttpURLConnection conn;
        int contentSize = 0; // 文件长度
        int total = 0; // 已下载大小
        int percent = 0; // 已经下载的进度

        url = new URL(urlStr);
        conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        contentSize = conn.getContentLength();
        // Only a 404 is turned into an exception here; other error codes surface when
        // getInputStream throws.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            throw new Exception("fail!");
        }

        InputStream input = conn.getInputStream();
        // Opened without append, so the download overwrites the empty placeholder that ApkStorage
        // created.
        OutputStream output = new FileOutputStream(savePath, false);

        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = input.read(buffer)) != -1) {
            output.write(buffer, 0, len);
            total += len;

            // 限制Notification更新频率，
            if (percent == 0 || ((total * 100L) / contentSize - 5) >= percent) {
                percent += 5;
                notificationView.setTextViewText(R.id.notificationPercent, percent
                        + "%");
                notificationView.setProgressBar(R.id.notificationProgress, 100,
                        percent, false);
                notificationManager.notify(notificationId, notification);
            }
        }

        if (conn != null) {
            conn.disconnect();
        }
        input.close();
        output.close();

        // Returns the bytes actually read, not the header length; DownloadTask treats any positive
        // count as success.
        return total;
    }


    /**
     * showNotification and getApkPath must have run first, because the worker updates the
     * notification and writes to ApkStorage.apkFile. The handler binds to the calling thread's
     * looper, so results come back to the main thread when this is called from onStartCommand.
     */
    public void startDownload() {
        UpdateHandler handler = new UpdateHandler(
                this);
        // One message per download; the worker sets what and sends it once.
        final Message message = new Message();

        Thread downLoadThread = new Thread(new DownloadTask(this, message, handler));
        downLoadThread.start();
    }


    /**
     * 显示通知栏
     */
    public void showNotification() {
        notificationManager = (NotificationManager) this
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notificationView = new RemoteViews(getPackageName(),
                R.layout.notification_item);
        notificationView.setTextViewText(R.id.notificationTitle, "正在下载");
        notificationView.setTextViewText(R.id.notificationPercent, "0%");
        notificationView.setProgressBar(R.id.notificationProgress, 100, 0, false);

        notification.icon = R.drawable.down_big_btn; // 设置显示图标
        notification.contentView = notificationView;

        serviceIntent = new Intent(UpdateService.this, StartUpActivity.class);
        serviceIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Tapping the notification during the download opens the start-up activity, and SINGLE_TOP
        // reuses that activity if it is already on top.
        pendingIntent = PendingIntent.getActivity(UpdateService.this,// 上下文
                0,// 请求码
                serviceIntent,// Intent
                0);

        notification.contentIntent = pendingIntent;
        notificationManager.notify(notificationId, notification);
    }

}
