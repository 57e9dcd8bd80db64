package cn.miriria.ui.fragment;

import android.widget.Toast;

class MustRefreshTask implements Runnable {

	private final MustRefreshListener l;

	MustRefreshTask(MustRefreshListener listener) {
		l = listener;
	}

	@Override
	public void run() {
		// The user may have left the screen during the delay.
		if (l.fragment.getActivity() == null) {
			return;
		}
		Toast.makeText(l.fragment.getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
		// Restarts at page 1 and empties the list first, since DataHandler appends every result.
		l.fragment.mustPageIndex = 1;
		l.fragment.mustGames.clear();
		l.fragment.startLoad(l.fragment.mustPageIndex, 104, l.fragment.mustGames, -100);
		l.fragment.mustSwipeLayout.setRefreshing(false);
	}
}
