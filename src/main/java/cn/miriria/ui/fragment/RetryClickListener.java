/*
 * Restarts the category load from the retry button; loadCategories checks the network first.
 */
package cn.miriria.ui.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final MoviesFragment outer;

	RetryClickListener(MoviesFragment fragment) {
		outer = fragment;
	}

	public void onClick(View view) {
		outer.loadCategories();
	}
}
