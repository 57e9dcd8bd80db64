/*
 * Reloads the new-games list from page 1 and stops the refresh indicator, unless the fragment has
 * lost its activity.
 */
package cn.miriria.ui.fragment;

import android.widget.Toast;

class RefreshRunnable implements Runnable {
	final GameTableRefreshListener outer;

	RefreshRunnable(GameTableRefreshListener listener) {
		outer = listener;
	}

	public void run() {
		// The user may have left the screen during the delay.
		if (outer.fragment.getActivity() == null) {
			return;
		}
		Toast.makeText(outer.fragment.getActivity(), "\u5237\u65b0\u6210\u529f", Toast.LENGTH_SHORT).show();
		outer.fragment.newPageIndex = 1;
		// Cleared before startLoad receives the same list, so page 1 is not mixed with earlier
		// pages.
		outer.fragment.newGames.clear();
		outer.fragment.startLoad(outer.fragment.newPageIndex, 103, outer.fragment.newGames, -200);
		outer.fragment.newSwipeLayout.setRefreshing(false);
	}
}
