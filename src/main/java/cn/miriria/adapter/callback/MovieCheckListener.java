/*
 * Mirrors a finished movie's checkbox into its checked flag and the app-wide movie selection
 * count, and reports each new total to the adapter's SelectionListener. It acts only while
 * editMode is on; with selectAllMode alone a tap changes nothing here.
 */
package cn.miriria.adapter.callback;

import android.view.View;

import cn.miriria.vrutils.MovieInfo;

import com.miriria.app.WhtApp;

class MovieCheckListener implements View.OnClickListener {
	final DownloadAdapter adapter;
	final DownloadHolder holder;
	final MovieInfo movie;

	MovieCheckListener(DownloadAdapter adapter, DownloadHolder holder, MovieInfo movie) {
		this.adapter = adapter;
		this.holder = holder;
		this.movie = movie;
	}

	@Override
	public void onClick(View v) {
		if (DownloadAdapter.editMode) {
			if (holder.checkBox.isChecked()) {
				movie.checked = true;
				WhtApp.selectedMovieCount += 1;
				adapter.listener.onCountChanged(WhtApp.selectedMovieCount);
			} else {
				movie.checked = false;
				WhtApp.selectedMovieCount -= 1;
				adapter.listener.onCountChanged(WhtApp.selectedMovieCount);
			}
		}

	}
}
