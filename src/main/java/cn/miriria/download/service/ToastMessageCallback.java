/*
 * Handles messages on the manager's handler by arg1: 1 and 2 show fixed toasts, 0 only casts obj
 * to a string, and other values are ignored. Returning false lets the Handler's own handleMessage
 * run as well.
 */
package cn.miriria.download.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastMessageCallback implements Handler.Callback {
	
	final DownloadManager service;
	
	ToastMessageCallback(DownloadManager service) {
		this.service = service;
	}

	public boolean handleMessage(Message message) {
		switch (message.arg1) {
		case 0: {
			String text = (String) message.obj;
			break;
		}
		case 1:
			Toast.makeText(service.context, "文件不存在", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(service.context, "安装失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		return false;
	}
}
