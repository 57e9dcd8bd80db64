/*
 * Confirm handler for the mobile-data dialog that GameActionListener shows. It stores isNetDown =
 * 1 in the "netconneted" preferences, so later clicks on mobile data skip the dialog. It then does
 * what an immediate download does: it restyles the parent's button, queues the info through
 * DownloadLauncher and sets the index to 1. Last, it closes the dialog.
 */
package cn.miriria.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.miriria.vr.R;

import cn.miriria.download.util.DownloadLauncher;

class NetworkDialogListener implements SweetAlertDialog.OnSweetClickListener {
  final GameActionListener parent;

  NetworkDialogListener(GameActionListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(SweetAlertDialog sDialog) {
    //设置移动网络为下载开
    SharedPreferences sp4Net = parent.adapter.context
      .getSharedPreferences("netconneted", Context.MODE_PRIVATE);
    SharedPreferences.Editor e = sp4Net.edit();
    e.putInt("isNetDown", 1);
    // commit writes the flag before the download is queued.
    e.commit();

    parent.holder.downButton.setText("下载中");
    parent.holder.downButton.setBackgroundResource(R.drawable.game_download_box);
    parent.holder.downButton.setTextColor(parent.adapter.context.getResources().getColor(R.color.vr_green_background));
    DownloadLauncher.addToDownloadList(parent.adapter.context, parent.info, 1);
    parent.info.setSortIndex(1);
    sDialog.cancel();
  }
}
