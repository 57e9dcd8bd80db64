/*
 * Handles the download manager's handler messages by arg1. A value of 1 shows a missing-file
 * toast, 2 shows an install-failed toast, and 0 shows nothing.
 */
package cn.miriria.download.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastMessageCallback2 implements Handler.Callback {

    final DownloadManager2 service;

    ToastMessageCallback2(DownloadManager2 service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.arg1) {
            case 1:
                Toast.makeText(service.context, "文件不存在", Toast.LENGTH_SHORT).show();
                break;
            case 0:
                String name = (String) msg.obj;
                break;
            case 2:
                Toast.makeText(service.context, "安装失败", Toast.LENGTH_SHORT).show();
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
