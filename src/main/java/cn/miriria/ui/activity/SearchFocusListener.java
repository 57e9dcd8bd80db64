/*
 * Focus listener for the search box. It shows the soft keyboard on focus and hides it when focus
 * leaves, setting the same seek_frame background in both cases.
 */
package cn.miriria.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.miriria.vr.R;

class SearchFocusListener implements View.OnFocusChangeListener {
	final SearchActivity activity;

	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus) {
			activity.editLayout.setBackgroundResource(R.drawable.seek_frame);
			// A fresh InputMethodManager is used to show the keyboard, while the activity's
			// inputMethod hides it with HIDE_NOT_ALWAYS, which leaves a keyboard the user opened
			// explicitly.
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(activity.searchEdit, 0);
		} else {
			activity.editLayout.setBackgroundResource(R.drawable.seek_frame);
			activity.inputMethod.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		}
	}

	SearchFocusListener(SearchActivity activity) {
		super();
		this.activity = activity;

	}
}
