/*
 * Restarts the type list from page 1: it clears typeGames before the load so DataHandler's append
 * fills an empty list, and it ends the refresh spinner right away rather than when data arrives.
 */
package cn.miriria.ui.fragment;

import android.widget.Toast;

class TypeRefreshTask implements Runnable {

	private final TypeRefreshListener listener;

	TypeRefreshTask(TypeRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// The user may have left the screen during the delay.
		if (listener.fragment.getActivity() == null) {
			return;
		}
		Toast.makeText(listener.fragment.getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
		listener.fragment.typePageIndex = 1;
		listener.fragment.typeGames.clear();
		listener.fragment.startLoad(listener.fragment.typePageIndex, 105, listener.fragment.typeGames, -300);
		listener.fragment.typeSwipeLayout.setRefreshing(false);
	}
}
