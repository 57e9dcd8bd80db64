/*
 * Handler bound to a RecommendFragment whose handleMessage only defers to the base Handler, so
 * messages do nothing.
 */
package cn.miriria.ui.fragment;

import android.os.Handler;
import android.os.Message;

class CarouselHandler extends Handler
{
	final RecommendFragment outer;
	CarouselHandler(RecommendFragment outer)
	{
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
	}
}
