/*
 * Callback interface that passes an int what code and arbitrary data.
 */
package cn.miriria.listener;

public interface ItemListener {
	void onItemChanged(int what, Object data);
}
