/*
 * Handles a click on a game row's button as a step in a state machine keyed by the info's sort
 * index: 0 starts a download, 1 pauses, 2 resumes, 3 installs the downloaded apk and 5 launches
 * the installed app. Every branch that moves the state restyles the holder's button and writes the
 * new index back to the info. The next click, and GameListAdapter.updateButton on rebind, then
 * follow the new state. Pause and resume are sent to the download service as intents carrying a
 * type extra and the url. On mobile data, a stored preference decides between downloading at once
 * and asking first through NetworkDialogListener.
 */
package cn.miriria.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.miriria.vr.R;

import java.io.IOException;

import cn.miriria.download.db.DownloadDao;
import cn.miriria.download.util.DownloadLauncher;
import cn.miriria.download.util.NetworkUtils;
import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.VrGameInfo;

class GameActionListener implements View.OnClickListener {

  final GameListAdapter adapter;
  final VrGameInfo info;
  final GameListHolder holder;

  GameActionListener(GameListAdapter adapter, VrGameInfo info, GameListHolder holder) {
    this.adapter = adapter;
    this.info = info;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    // State 3: sets mode 755 on name + ".apk", then installs it. A failed chmod is only printed.
    if (info.getSortIndex() == 3) {//安装
      String[] cmd = {"chmod", "755", AppUtils.getDownloadDirectory() + info.getName() + ".apk"};
      try {
        // waitFor blocks the click until chmod exits, so the install starts only after the mode
        // change has been tried.
        Runtime.getRuntime().exec(cmd).waitFor();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // The path must be built the same way as the chmod path above, from the download directory
      // and the game name.
      AppUtils.installApk(adapter.context,
              AppUtils.getDownloadDirectory() + info.getName() + ".apk");


    } else if (info.getSortIndex() == 0) {
        //网络
        if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
            // With no network the index stays 0, so the next click checks the network again.
            Toast.makeText(adapter.context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        //出现移动网络提示
        if (AppUtils.isMobileNetworkConnected(adapter.context)) {
            SharedPreferences sp =
                    adapter.context.getSharedPreferences("netconneted", Context.MODE_PRIVATE);
            // A missing key reads as 0, so the dialog keeps showing until NetworkDialogListener
            // stores 1.
            int isNetDown = sp.getInt("isNetDown", 0);
            //为1不弹窗,默认为0，弹窗
            if (isNetDown == 1) {
                holder.downButton.setText("下载中");
                holder.downButton.setBackgroundResource(R.drawable.game_download_box);
                holder.downButton
                        .setTextColor(adapter.context.getResources().getColor(R.color.vr_green_background));
                // The download is queued before the index moves to 1, and the button already shows
                // downloading.
                DownloadLauncher.addToDownloadList(adapter.context, info, 1);
                info.setSortIndex(1);
            } else {
                // Only the confirm button gets a listener here, so only confirming queues the
                // download and moves the index.
                SweetAlertDialog sDialog = new SweetAlertDialog(adapter.context)
                        .setTitleText(
                                "当前非WiFi网络，为保护您的流量，您需要打开移动网络下载开关才能下载。")
                        .setConfirmText("打开移动网络下载开关")
                        .setCancelText("取消")
                        .setConfirmClickListener(new NetworkDialogListener(this));
                sDialog.show();
            }
        } else {
            //wifi下直接下载
            holder.downButton.setText("下载中");
            holder.downButton.setBackgroundResource(R.drawable.game_download_box);
            holder.downButton
                    .setTextColor(adapter.context.getResources().getColor(R.color.vr_green_background));
            DownloadLauncher.addToDownloadList(adapter.context, info, 1);
            info.setSortIndex(1);
        }
    } else if (info.getSortIndex() == 1) {//正在下载
        // State 1: pauses only when notExistsByUrl is false. The stored task state is read, and type
        // 3 is sent only when that state is not 2.
        if (!DownloadDao.getInstance(adapter.context).notExistsByUrl(info.getDownUrl())) {
            Intent intent = new Intent("cn.miriria.download.services.IDownloadServicevrTwo");
            // findTaskByUrl is reached only after notExistsByUrl returned false, so a task for
            // this url is looked up only when the DAO reports one.
            int state = DownloadDao.getInstance(adapter.context)
                    .findTaskByUrl(info.getDownUrl()).getDownloadState();
            if (state != 2) {
                intent.putExtra("type", 3);
                intent.putExtra("url", info.getDownUrl());
                adapter.context.startService(intent);
            }

            // These lines run whatever the stored state is, so for state 2 only the button and the
            // index change.
            holder.downButton.setText("继续");
            holder.downButton.setBackgroundResource(R.drawable.game_suspended);
            holder.downButton.setTextColor(adapter.context.getResources().getColor(R.color.yellow_color2));
            info.setSortIndex(2);
        }
    } else if (info.getSortIndex() == 2) {//继续
        // Resuming checks the network the same way as starting does; without one the index stays
        // 2.
        if(!NetworkUtils.isNetworkAvailable(adapter.context)){
            Toast.makeText(adapter.context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // When the DAO has no task for the url, nothing happens and the button keeps its continue
        // style.
        if (!DownloadDao.getInstance(adapter.context).notExistsByUrl(info.getDownUrl())) {
            Intent intent = new Intent("cn.miriria.download.services.IDownloadServicevrTwo");
            // Type 5 goes to the same service action as the pause intent. The button shows
            // downloading without waiting for the service to reply.
            intent.putExtra("type", 5);
            intent.putExtra("url", info.getDownUrl());
            adapter.context.startService(intent);

            holder.downButton.setText("下载中");
            holder.downButton.setBackgroundResource(R.drawable.game_download_box);
            holder.downButton
                    .setTextColor(adapter.context.getResources().getColor(R.color.vr_green_background));
            info.setSortIndex(1);
        }
    } else if (info.getSortIndex() == 5) {// 打开应用
        // getPackageInfo throws NameNotFoundException when the package is not installed. That
        // exception is caught and only printed, so the click then does nothing.
        PackageManager packageManager = adapter.context.getPackageManager();
        boolean installed;
        try {
            PackageInfo packageinfo = packageManager.getPackageInfo(info.getPackageName(),
                    PackageManager.GET_META_DATA);
            String pname = packageinfo.applicationInfo.packageName;
            installed = pname.equals(info.getPackageName());

            if (installed) {
                Intent homeIntent = packageManager
                        .getLaunchIntentForPackage(info.getPackageName());
                adapter.context.startActivity(homeIntent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
  }
}
