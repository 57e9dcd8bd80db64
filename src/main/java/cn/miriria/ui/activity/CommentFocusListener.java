/*
 * Focus listener for the movie detail comment box that shows the soft keyboard when the box gains
 * focus and hides it when focus leaves.
 */
package cn.miriria.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CommentFocusListener implements View.OnFocusChangeListener {
	final VrMoiveDetailActivity activity;

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Showing uses a freshly fetched InputMethodManager, but hiding uses the one the
			// activity keeps. HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly on
			// screen.
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(activity.commentInput, 0);

		} else {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.commentInput
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	CommentFocusListener(VrMoiveDetailActivity activity) {
		super();
		this.activity = activity;

	}
}
