package cn.miriria.adapter;

import android.view.View;

import com.miriria.app.WhtApp;

import cn.miriria.vrutils.VrGameInfo;

/**
 * Keeps info.selected and the shared WhtApp.selectedGameCount in step with the checkbox, but only in
 * edit mode. The adapter's listener must be set before any such click.
 */
class DownloadCheckListener implements View.OnClickListener {

  final DownloadAdapter adapter;
  final DownloadSuccessHolder holder;
  final VrGameInfo info;

  DownloadCheckListener(DownloadAdapter adapter, DownloadSuccessHolder holder, VrGameInfo info) {
    this.adapter = adapter;
    this.holder = holder;
    this.info = info;
  }

  @Override
  public void onClick(View v) {
    if (DownloadAdapter.editMode) {
      if (holder.checkBox.isChecked()) {

        info.selected = true;

        // The count moves by one per click, so it stays right only while every change goes through
        // this listener.
        WhtApp.selectedGameCount++;
        adapter.listener.onCountChanged(WhtApp.selectedGameCount);
      } else {
        info.selected = false;
        WhtApp.selectedGameCount--;
        adapter.listener.onCountChanged(WhtApp.selectedGameCount);
      }
    }
  }
}
