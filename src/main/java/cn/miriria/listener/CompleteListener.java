package cn.miriria.listener;

public abstract interface CompleteListener {
	/**
	 * Signals completion without passing any result.
	 */
	public abstract void onComplete();
}
