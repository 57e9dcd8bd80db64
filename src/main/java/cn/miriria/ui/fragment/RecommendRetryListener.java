/*
 * Retries the recommendation load when the retry button is tapped; loadData checks the network
 * again first.
 */
package cn.miriria.ui.fragment;

import android.view.View;

class RecommendRetryListener implements View.OnClickListener {
	final RecommendFragment outer;

	RecommendRetryListener(RecommendFragment recommendFragment) {
		this.outer = recommendFragment;
	}

	public void onClick(View v) {
		outer.loadData();
	}

}
