/*
 * Relays each position change unchanged to the fragment's listener as onDataChanged, keeping flag,
 * column and position in order.
 */
package cn.miriria.ui.fragment;

import cn.miriria.listener.PositionListener;

class ForwardingListener implements PositionListener
{
	final RecommendFragment outer;

	ForwardingListener(RecommendFragment outer)
	{
		this.outer = outer;
	}

	@Override
	public void onPositionChanged(int flag,int column,int position)
	{
		outer.listener.onDataChanged(flag,column,position);
	}
}
