package cn.miriria.adapter;

import android.view.View;

import com.miriria.app.WhtApp;

import cn.miriria.vrutils.MovieInfo;

class CollectCheckListener implements View.OnClickListener {

    final CollectAdapter adapter;
    final CollectHolder holder;
    final MovieInfo item;

    CollectCheckListener(CollectAdapter adapter, CollectHolder holder, MovieInfo movieInfo) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = movieInfo;
    }

    @Override
    public void onClick(View v) {
        // Clicks outside edit mode change neither the model nor the count.
        if (CollectAdapter.editMode) {

            // isChecked already reflects the toggle. The model flag and the shared
            // WhtApp.selectedMovieCount change together, and the new total goes to the listener.
            // Nothing here resets the count.
            if (holder.checkBox.isChecked()) {
                item.checked=true;
                WhtApp.selectedMovieCount++;
                adapter.listener.onCountChanged(WhtApp.selectedMovieCount);
            } else {
                item.checked=false;
                WhtApp.selectedMovieCount--;

                adapter.listener.onCountChanged(WhtApp.selectedMovieCount);
            }
        }
    }
}
