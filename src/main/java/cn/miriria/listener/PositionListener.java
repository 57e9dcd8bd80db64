/*
 * Callback interface that reports an int flag, column and position together.
 */
package cn.miriria.listener;

public interface PositionListener {
	void onPositionChanged(int flag, int column,
			int position);
}
