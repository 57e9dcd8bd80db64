/*
 * Requests the next page of the must list (type 104, code -100); DataHandler appends it, or steps
 * the index back if the fetch fails.
 */
package cn.miriria.ui.fragment;

class MustLoadMoreTask implements Runnable {

	private final MustLoadListener listener;

	MustLoadMoreTask(MustLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.mustPageIndex++;
		listener.fragment.startLoad(listener.fragment.mustPageIndex, 104, listener.fragment.mustGames, -100);
		listener.fragment.mustSwipeLayout.setLoading(false);
	}
}
