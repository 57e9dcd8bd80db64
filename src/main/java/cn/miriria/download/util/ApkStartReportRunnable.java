package cn.miriria.download.util;

import android.content.Context;

import cn.miriria.utils.ApiClient;
import cn.miriria.vrutils.VrGameInfo;

final class ApkStartReportRunnable implements Runnable {

	final Context context;
	final VrGameInfo task;
	final int downloadFlag;

	ApkStartReportRunnable(Context context, VrGameInfo task, int downloadFlag) {
		this.context = context;
		this.task = task;
		this.downloadFlag = downloadFlag;
	}

	@Override
	public void run() {
		try {
			ApiClient.reportDownload(context, 2, task.getId(), 1, downloadFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
