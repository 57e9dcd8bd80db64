/*
 * Plays a finished movie when its row's play icon is tapped, then refreshes the movie's history
 * record. The player receives the .qtts file named after the movie in the download directory as
 * its data, plus a VrMovieDetailInfo titled with that file name under the MovieInfo extra.
 */
package cn.miriria.adapter.callback;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.miriria.db.HistoryDB;
import cn.miriria.ui.play.VideoPlayerActivity;
import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.VrMovieDetailInfo;

class PlayMovieListener implements View.OnClickListener {
	final DownloadAdapter adapter;
	final MovieInfo movie;

	PlayMovieListener(DownloadAdapter adapter, MovieInfo movie) {
		this.adapter = adapter;
		this.movie = movie;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, VideoPlayerActivity.class);
		intent.setData(Uri.parse(AppUtils.getDownloadDirectory()
				+ movie.getFileName() + ".qtts"));
		VrMovieDetailInfo info = new VrMovieDetailInfo();
		info.setTitle(movie.getFileName());
		intent.putExtra("MovieInfo", info);
		adapter.context.startActivity(intent);
		// Deleting by id before saving replaces any earlier history record for this movie.
		HistoryDB.getInstance(adapter.context).deleteMovie(movie.getMovieId());
		HistoryDB.getInstance(adapter.context).saveMovieInfo(movie);
	}
}
