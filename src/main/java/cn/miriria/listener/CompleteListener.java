/*
 * Callback interface whose single onComplete method takes no arguments.
 */
package cn.miriria.listener;

public interface CompleteListener {
	void onComplete();
}
