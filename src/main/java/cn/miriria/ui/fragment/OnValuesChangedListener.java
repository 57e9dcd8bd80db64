/*
 * Callback taking a flag, a column and a position when data changes.
 */
package cn.miriria.ui.fragment;

public interface OnValuesChangedListener
{
	public abstract void onDataChanged(int flag, int column, int position);
}
