package cn.miriria.listener;

public abstract interface IndexListener {
	/**
	 * Called with the new index whenever it changes.
	 */
	public abstract void onIndexChanged(int paramInt);
}
