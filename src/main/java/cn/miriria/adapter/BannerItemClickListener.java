/*
 * Receives item clicks from a row's banner gallery on behalf of the adapter; its click handler
 * takes no action.
 */
package cn.miriria.adapter;

import android.view.View;
import android.widget.AdapterView;

class BannerItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final   RecommendAdapter adapter;

	BannerItemClickListener(RecommendAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
