/*
 * Runs when the user agrees to play over a mobile network: it stores isNetPlay = 1 so later banner
 * taps play without asking, plays the banner the dialog was opened for, and closes the dialog.
 */
package cn.miriria.ui.fragment;

import android.content.SharedPreferences;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.VrBannerInfo;

class NetPlayConfirmListener implements SweetAlertDialog.OnSweetClickListener {

	/**
	 * The raw gallery position captured at tap time; it is reduced by bannerCount when the banner
	 * is looked up.
	 */
	final int position;
	final BannerItemClickListener outer;

	NetPlayConfirmListener(BannerItemClickListener listener, int position) {
		outer = listener;
		this.position = position;
	}

	public void onClick(SweetAlertDialog dialog) {
		SharedPreferences sp = outer.outer.getActivity().getSharedPreferences("netconneted", 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("isNetPlay", 1);
		edit.commit();
		MovieInfo movie = new MovieInfo();
		movie.setLink(((VrBannerInfo) outer.outer.bannerItems.get(position % outer.outer.bannerCount)).getLink());
		movie.setTitle(((VrBannerInfo) outer.outer.bannerItems.get(position % outer.outer.bannerCount)).getTitle());
		outer.outer.playMovie(movie);
		dialog.cancel();
	}

}
