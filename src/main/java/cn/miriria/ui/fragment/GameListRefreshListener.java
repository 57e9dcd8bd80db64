package cn.miriria.ui.fragment;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GameListRefreshListener implements PullToRefreshBase.OnRefreshListener2
{
	final GameListFragment outer;
	GameListRefreshListener(GameListFragment outer)
	{
		this.outer = outer;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(outer.getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近加载时间:" + label);
		// The page advances before the load, so successive pull-ups request 2, 3, 4 and so on;
		// GameListHandler steps it back when that page does not load.
		outer.page++;
		outer.loadPage(outer.page);
	}
}
