/*
 * A visibility callback for the movie detail screen. It keeps the activity so it can reach both
 * comment layouts when the watched view hides.
 */
package cn.miriria.ui.activity;

import android.view.View;

import cn.miriria.listener.VisibilityListener;

/**
 * onShow does nothing. Only hiding swaps the comment layouts.
 */
class LoadingRetryListener implements VisibilityListener
{
	final VrMoiveDetailActivity activity;

	@Override
	public void onShow()
	{
	}

	@Override
	public void onHide()
	{
		activity.commentLayout.setVisibility(View.GONE);
		activity.commentLayout2.setVisibility(View.VISIBLE);
	}

	LoadingRetryListener(VrMoiveDetailActivity activity) {
		super();
		this.activity = activity;

	}
}
