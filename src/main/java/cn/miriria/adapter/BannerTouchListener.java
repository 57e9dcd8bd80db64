/*
 * Tracks whether the banner gallery is being pressed by setting the adapter's touching flag on
 * ACTION_DOWN and clearing it on ACTION_UP.
 */
package cn.miriria.adapter;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements android.view.View.OnTouchListener {
	final   RecommendAdapter adapter;

	BannerTouchListener(RecommendAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			adapter.touching = true;
			break;
		case MotionEvent.ACTION_UP:
			adapter.touching = false;
			break;

		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the gallery still scrolls and clicks.
		return false;
	}
}
