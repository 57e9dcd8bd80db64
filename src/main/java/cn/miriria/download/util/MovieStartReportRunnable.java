/*
 * Sends a download report for the movie's id, with the other arguments fixed, on whatever thread
 * runs it. Any exception is printed and ignored.
 */
package cn.miriria.download.util;

import android.content.Context;

import cn.miriria.utils.ApiClient;
import cn.miriria.vrutils.VrMovieDetailInfo;

final class MovieStartReportRunnable implements Runnable {
	final Context context;
	final VrMovieDetailInfo movie;
	
	MovieStartReportRunnable(Context context, VrMovieDetailInfo movie) {
		this.context = context;
		this.movie = movie;
	}
	
	@Override
	public void run() {
		try {
			ApiClient.reportDownload(context, 1, movie.getId(), 1, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
