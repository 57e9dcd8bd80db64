/*
 * Sends a download report for the game's id, along with the caller's from value, on whatever
 * thread runs it. Any exception is printed and dropped.
 */
package cn.miriria.download.util;

import android.content.Context;

import cn.miriria.utils.ApiClient;
import cn.miriria.vrutils.VrGameInfo;

final class ApkStartReportRunnable implements Runnable {

	final Context context;
	final VrGameInfo game;
	final int from;

	ApkStartReportRunnable(Context context, VrGameInfo game, int from) {
		this.context = context;
		this.game = game;
		this.from = from;
	}

	@Override
	public void run() {
		try {
			ApiClient.reportDownload(context, 2, game.getId(), 1, from);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
