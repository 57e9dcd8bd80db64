package cn.miriria.ui.fragment;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Since the grid is PULL_FROM_END, only pull-up does anything. It stamps the load time and asks
 * for the next page.
 */
class MovieListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final VrMovieChildFragment fragment;
    MovieListRefreshListener(VrMovieChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        String label = DateUtils.formatDateTime(fragment.getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(
                "最近加载时间:" + label);
        // The page number advances before the request, so after page 1 this loads page 2;
        // MovieHandler steps it back when that page does not load.
        fragment.page += 1;
        fragment.loadPage(fragment.page);
    }
}
