/*
 * Radio group listener that moves the download screen's pager to the checked button.
 */
package cn.miriria.ui.activity;

import android.widget.RadioGroup;

class NaviCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	final VrMyDownloadActivity activity;

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked view id is used directly as the page index, so button ids must equal page
		// positions, for example 0 and 1.
		activity.viewPager.setCurrentItem(checkedId);
	}

	NaviCheckListener(VrMyDownloadActivity activity) {
		super();
		this.activity = activity;

	}
}
