package cn.miriria.listener;

public abstract interface ItemListener {
	/**
	 * Reports an int together with the changed object.
	 */
	public abstract void onItemChanged(int paramInt, Object paramObject);
}
