package cn.miriria.ui.fragment;

import android.widget.Toast;

class TypeRefreshTask implements Runnable {

	private final TypeRefreshListener l;

	TypeRefreshTask(TypeRefreshListener listener) {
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
		l.fragment.typePageIndex = 1;
		l.fragment.typeGames.clear();
		l.fragment.startLoad(l.fragment.typePageIndex, 105, l.fragment.typeGames, -300);
		l.fragment.typeSwipeLayout.setRefreshing(false);
	}
}
