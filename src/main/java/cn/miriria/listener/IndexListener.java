/*
 * Callback interface that reports a single int index through onIndexChanged.
 */
package cn.miriria.listener;

public interface IndexListener {
	void onIndexChanged(int index);
}
