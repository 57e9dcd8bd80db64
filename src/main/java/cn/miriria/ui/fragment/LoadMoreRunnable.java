/*
 * Raises the page index, loads that page of new games into the existing list, then clears the
 * swipe layout's loading state.
 */
package cn.miriria.ui.fragment;

class LoadMoreRunnable implements Runnable {
	final LoadMoreCallback callback;

	LoadMoreRunnable(LoadMoreCallback callback) {
		this.callback = callback;
	}

	public void run() {
		++this.callback.outer.newPageIndex;
		this.callback.outer.startLoad(this.callback.outer.newPageIndex, 103, this.callback.outer.newGames, -200);
		this.callback.outer.newSwipeLayout.setLoading(false);
	}

}
