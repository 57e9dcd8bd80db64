/*
 * Reports the new selected-row total after each checkbox change in edit mode.
 */
package cn.miriria.adapter.callback;

/**
 * Listener的用途，如果用户点选的结果有改变，则通过改变之后的数量知会前端
 * 
 *
 */
public interface SelectionListener {
	public void onCountChanged(int count);
}
