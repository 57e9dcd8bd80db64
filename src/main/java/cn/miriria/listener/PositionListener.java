package cn.miriria.listener;

public abstract interface PositionListener {
	/**
	 * Reports a position change as three ints in caller order.
	 */
	public abstract void onPositionChanged(int paramInt1, int paramInt2,
			int paramInt3);
}
