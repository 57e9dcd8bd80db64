/*
 * Keeps a download entry's selected flag and the app-wide selection count in step with the row's
 * checkbox, but only while edit or select-all mode is on. Game adapters (type 3) count into
 * WhtApp.selectedGameCount and all others into selectedMovieCount, and each new total goes to the
 * adapter's SelectionListener.
 */
package cn.miriria.adapter.callback;

import android.view.View;

import cn.miriria.download.db.DownloadEntity;

import com.miriria.app.WhtApp;

class DownloadCheckListener implements View.OnClickListener {
	final DownloadAdapter adapter;
	final DownloadHolder holder;
	final DownloadEntity item;

	DownloadCheckListener(DownloadAdapter adapter, DownloadHolder holder,
			DownloadEntity item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (DownloadAdapter.editMode || DownloadAdapter.selectAllMode) {
			// CheckBox toggles itself before calling its click listener, so this is already the
			// new state.
			if (holder.checkBox.isChecked()) {
				item.selected = true;
				if(adapter.type!=3){
				WhtApp.selectedMovieCount += 1;
				adapter.listener.onCountChanged(WhtApp.selectedMovieCount);
				}else {
					WhtApp.selectedGameCount += 1;
					adapter.listener.onCountChanged(WhtApp.selectedGameCount);
				}
			} else {
				item.selected = false;
				if(adapter.type!=3){
				WhtApp.selectedMovieCount -= 1;
				adapter.listener.onCountChanged(WhtApp.selectedMovieCount);
				}else{
					WhtApp.selectedGameCount -= 1;
					adapter.listener.onCountChanged(WhtApp.selectedGameCount);
				}
			}
		}

	}

}
