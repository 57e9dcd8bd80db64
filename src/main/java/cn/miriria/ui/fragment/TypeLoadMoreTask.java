package cn.miriria.ui.fragment;

class TypeLoadMoreTask implements Runnable {

	private final TypeLoadListener l;

	TypeLoadMoreTask(TypeLoadListener listener) {
		l = listener;
	}

	@Override
	public void run() {
		l.fragment.typePageIndex++;
		l.fragment.startLoad(l.fragment.typePageIndex, 105, l.fragment.typeGames, -300);
		l.fragment.typeSwipeLayout.setLoading(false);
	}
}
