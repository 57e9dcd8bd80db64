/*
 * Callback interface with two no-argument methods, onShow and onHide.
 */
package cn.miriria.listener;

public interface VisibilityListener {
	void onShow();

	void onHide();
}
