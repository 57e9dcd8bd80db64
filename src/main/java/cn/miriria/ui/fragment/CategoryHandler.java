package cn.miriria.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miriria.vrutils.MovieTableInfo;

import java.util.List;

class CategoryHandler extends Handler {
	final MoviesFragment outer;

	CategoryHandler(MoviesFragment fragment) {
		this.outer = fragment;
	}

	/**
	 * For a null or empty list, the dialog is closed, no tabs are built and the retry panel is
	 * shown. The build order matters: setTitles fills the fields used by addTabs and setupPager.
	 */
	public void handleMessage(Message msg) {
		outer.categories = (List) msg.obj;

		if (outer.loadingDialog != null) {
			outer.loadingDialog.cancel();
		}

		if (outer.categories != null && outer.categories.size() > 0) {
			String[] titles = outer.extractTitles(outer.categories);
			outer.setTitles(titles);
			outer.addTabs();
			outer.setupPager();
			outer.bindListeners();
			outer.noConnectLayout.setVisibility(View.GONE);
			outer.viewPager.setVisibility(View.VISIBLE);

			for (int i = 0; i < outer.categories.size(); i++) {

				// Until this point, outer.position holds a table id. Here it is rewritten to the
				// index of the matching category.
				if (outer.position == ((MovieTableInfo) outer.categories.get(i)).getTableId()) {
					outer.position = i;
					break;
				}

			}
			outer.viewPager.setCurrentItem(outer.position);
		} else {
			outer.noConnectLayout.setVisibility(View.VISIBLE);
		}
	}
}
