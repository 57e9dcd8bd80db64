package cn.miriria.ui.fragment;

class MustLoadMoreTask implements Runnable {

	private final MustLoadListener l;

	MustLoadMoreTask(MustLoadListener listener) {
		l = listener;
	}

	@Override
	public void run() {
		// pageIndex is shared with the type list, so advancing it here also moves that list.
		l.fragment.pageIndex++;
		l.fragment.startLoad(l.fragment.pageIndex, 104, l.fragment.mustGames, -100);
		l.fragment.mustSwipeLayout.setLoading(false);
	}
}
