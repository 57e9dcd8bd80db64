package cn.miriria.ui.fragment;

import android.os.Message;

import cn.miriria.vrutils.MovieInfo;

import java.util.List;

/**
 * Fetches 24 movies for the page fixed at construction, using the fragment's listType and
 * channelId as they are when run.
 */
class MovieLoadTask implements Runnable {
    final int page;
    final VrMovieChildFragment mFragment;
    MovieLoadTask(VrMovieChildFragment movieChildFragment, int page) {
        this.mFragment = movieChildFragment;
        this.page = page;
    }

    @Override
    public void run() {
        List<MovieInfo> movies = null;
        try {
            System.out.println("mChildInfos" + "ooo===" + mFragment.listType + "="
                    + mFragment.channelId + "=" + page);
            movies = mFragment.loader.getVideoList(mFragment.getActivity(), mFragment.listType,
                    mFragment.channelId, page, 24);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = mFragment.handler.obtainMessage();
        msg.what = 500;
        msg.obj = movies;
        // On a failure movies stays null and 5005 reports it, as when offline. An empty list is
        // still sent as 500 so that the handler can show the end labels.
        if (movies == null) {
            msg.what = 5005;
        }
        mFragment.handler.sendMessage(msg);
    }
}
