package cn.miriria.ui.fragment;

class TypeLoadMoreTask implements Runnable {

	private final TypeLoadListener l;

	TypeLoadMoreTask(TypeLoadListener listener) {
		l = listener;
	}

	@Override
	public void run() {
		// pageIndex is shared with the must list, so advancing it here also moves that list.
		l.fragment.pageIndex++;
		l.fragment.startLoad(l.fragment.pageIndex, 105, l.fragment.typeGames, -300);
		l.fragment.typeSwipeLayout.setLoading(false);
	}
}
