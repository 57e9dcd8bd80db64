package cn.miriria.adapter;

import android.util.Log;
import android.view.View;

import java.io.IOException;

import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.VrGameInfo;

/**
 * Action button of a DownloadAdapter row; in mode 1 a click does nothing, in any other mode it
 * installs the downloaded APK.
 */
class DownloadActionListener implements View.OnClickListener {

  final DownloadAdapter adapter;
  final VrGameInfo info;

  DownloadActionListener(DownloadAdapter adapter, VrGameInfo info) {
    this.adapter = adapter;
    this.info = info;
  }

  @Override
  public void onClick(View v) {
    if (adapter.mode == 1) {

    } else {
      // Sets mode 755 on the apk it installs and waits for the command. A failure is only printed,
      // and the install still runs.
      String[] cmd = {"chmod", "755", AppUtils.getDownloadDirectory() + info.getName() + ".apk"};
      try {
        Runtime.getRuntime().exec(cmd).waitFor();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      Log.i("onClick: ", AppUtils.getDownloadDirectory() + "==" + info.toString());
      AppUtils.installApk(adapter.activity, AppUtils.getDownloadDirectory() + info.getName() + ".apk");
    }
  }
}
