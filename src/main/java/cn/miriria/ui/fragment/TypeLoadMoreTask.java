/*
 * Requests the next page of the type list (type 105, code -300); DataHandler appends it, or steps
 * the index back if the fetch fails.
 */
package cn.miriria.ui.fragment;

class TypeLoadMoreTask implements Runnable {

	private final TypeLoadListener listener;

	TypeLoadMoreTask(TypeLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.typePageIndex++;
		listener.fragment.startLoad(listener.fragment.typePageIndex, 105, listener.fragment.typeGames, -300);
		listener.fragment.typeSwipeLayout.setLoading(false);
	}
}
