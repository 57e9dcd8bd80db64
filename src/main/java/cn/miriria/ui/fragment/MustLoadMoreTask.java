package cn.miriria.ui.fragment;

class MustLoadMoreTask implements Runnable {

	private final MustLoadListener l;

	MustLoadMoreTask(MustLoadListener listener) {
		l = listener;
	}

	@Override
	public void run() {
		l.fragment.mustPageIndex++;
		l.fragment.startLoad(l.fragment.mustPageIndex, 104, l.fragment.mustGames, -100);
		l.fragment.mustSwipeLayout.setLoading(false);
	}
}
