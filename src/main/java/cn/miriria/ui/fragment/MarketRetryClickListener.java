/*
 * Retry button: clears the banner flag so loadTab fetches the recommend page again instead of
 * skipping it.
 */
package cn.miriria.ui.fragment;

import android.view.View;

class MarketRetryClickListener implements android.view.View.OnClickListener {

	private final MarketFragment fragment;

	MarketRetryClickListener(MarketFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View view) {
		fragment.bannerLoaded = false;
		fragment.loadTab(0);
	}

}
