package cn.miriria.ui.fragment;

class LoadMoreRunnable implements Runnable {
	final LoadMoreCallback outer1;

	LoadMoreRunnable(LoadMoreCallback callback) {
		outer1 = callback;
	}

	public void run() {
		// The page index is advanced before the load. newGames is not cleared here, unlike on
		// refresh.
		++this.outer1.outer.newPageIndex;
		this.outer1.outer.startLoad(this.outer1.outer.newPageIndex, 103, this.outer1.outer.newGames, -200);
		this.outer1.outer.newSwipeLayout.setLoading(false);
	}

}
