/*
 * Radio group listener that moves the collection screen's pager to the checked tab.
 */
package cn.miriria.ui.activity;

import android.widget.RadioGroup;

class TabCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	final VrMyCollectActivity activity;

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked view id serves directly as the page index, so tab ids must match page
		// positions.
		activity.viewPager.setCurrentItem(checkedId);
	}

	TabCheckedListener(VrMyCollectActivity activity) {
		super();
		this.activity = activity;

	}
}
