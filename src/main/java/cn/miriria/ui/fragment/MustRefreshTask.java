/*
 * Restarts the must list from page 1: it clears mustGames before the load so DataHandler's append
 * fills an empty list, and it ends the refresh spinner right away rather than when data arrives.
 */
package cn.miriria.ui.fragment;

import android.widget.Toast;

class MustRefreshTask implements Runnable {

	private final MustRefreshListener listener;

	MustRefreshTask(MustRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// The user may have left the screen during the delay.
		if (listener.fragment.getActivity() == null) {
			return;
		}
		Toast.makeText(listener.fragment.getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
		listener.fragment.mustPageIndex = 1;
		listener.fragment.mustGames.clear();
		listener.fragment.startLoad(listener.fragment.mustPageIndex, 104, listener.fragment.mustGames, -100);
		listener.fragment.mustSwipeLayout.setRefreshing(false);
	}
}
