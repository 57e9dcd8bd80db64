package cn.miriria.listener;

public abstract interface VisibilityListener {
	/**
	 * Paired callbacks for show and hide events.
	 */
	public abstract void onShow();

	public abstract void onHide();
}
