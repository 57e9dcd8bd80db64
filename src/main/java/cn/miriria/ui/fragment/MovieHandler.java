/*
 * Applies MovieLoadTask results to a VrMovieChildFragment on the Looper of the thread that created
 * the handler. A loaded page is appended to movies, the adapter is notified and the pull-from-end
 * spinner stops. For page 1 it also scrolls to the top and sets the grid's top margin to the title
 * bar height, so the grid starts below a fully shown bar.
 */
package cn.miriria.ui.fragment;

import android.os.Handler;
import android.os.Message;

import cn.miriria.vrutils.MovieInfo;

import java.util.List;

/**
 * Message 500 appends a page of movies to the grid, and 5005, a page that did not load, steps
 * the page number back, closes the loading dialog and ends the refresh spinner.
 */
class MovieHandler extends Handler {
     final VrMovieChildFragment fragment;
     MovieHandler(VrMovieChildFragment fragment) {
         this.fragment = fragment;
     }

     @Override
     public void handleMessage(Message msg) {
         super.handleMessage(msg);
         switch (msg.what) {
             case 500:
                 // MovieLoadTask sends 500 only with a non-null list, so the cast and the size()
                 // call below do not meet null.
                 fragment.movies.addAll((List<MovieInfo>) msg.obj);
                 if(fragment.page == 1) {
                     fragment.gridView.smoothScrollToPosition(0);
                 }

                 if (fragment.loadingDialog != null) {
                     fragment.loadingDialog.cancel();
                 }
                 // An empty page is taken as the end of the data, and the labels keep the
                 // no-more-data text until loadPage sets them again.
                 if (((List) msg.obj).size() == 0) {
                     fragment.refreshGrid.getLoadingLayoutProxy(false, true)
                             .setPullLabel("没有数据了...");
                     fragment.refreshGrid.getLoadingLayoutProxy(false, true)
                             .setRefreshingLabel("");
                     fragment.refreshGrid.getLoadingLayoutProxy(false, true)
                             .setReleaseLabel("没有数据了...");
                 }
                 fragment.movieAdapter.notifyDataSetChanged();
                 if(fragment.page == 1) {
                     fragment.setGridTopMargin(fragment.titleBar.getHeight());
                 }

                 fragment.refreshGrid.onRefreshComplete();
                 break;
             case 5005:
                 fragment.page--;
                 if (fragment.loadingDialog != null) {
                     fragment.loadingDialog.cancel();
                 }
                 fragment.refreshGrid.onRefreshComplete();
                 break;
         }
     }
 }
