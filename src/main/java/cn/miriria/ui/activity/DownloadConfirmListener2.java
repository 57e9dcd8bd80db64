/*
 * Handles confirmation of a download dialog. It writes a download flag to the "netconneted"
 * preferences and switches the button and speed text to the downloading look. It then queues
 * activity.gameInfo with DownloadLauncher and closes the dialog.
 */
package cn.miriria.ui.activity;

import android.content.SharedPreferences;

import cn.pedant.SweetAlert.SweetAlertDialog;

import cn.miriria.download.util.DownloadLauncher;

import com.miriria.vr.R;

//说明 : 下载游戏确认框

class DownloadConfirmListener2 implements SweetAlertDialog.OnSweetClickListener{
    final VrGameDetailActivity activity;

    DownloadConfirmListener2(VrGameDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // commit() writes isNetDown synchronously on the UI thread, before the download is queued.
        SharedPreferences sp = activity.getSharedPreferences("netconneted", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("isNetDown",1);
        editor.commit();
        activity.downloadButton.setText("下载中");
        activity.gameSpeedText.setText("下载中");
        activity.downloadButton.setBackgroundResource(R.drawable.game_download_box);
        activity.downloadButton.setTextColor(activity.getResources().getColor(R.color.vr_green_background));
        DownloadLauncher.addToDownloadList(activity, activity.gameInfo, 2);
        // sortIndex is set to 1 after queuing; message 105 in GameDetailHandler2 later sets it to
        // 5 along with the open state.
        activity.gameInfo.setSortIndex(1);
        sweetAlertDialog.cancel();
    }
};
