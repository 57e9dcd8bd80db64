package cn.miriria.ui.activity;

import android.os.Message;

import cn.miriria.utils.ApiClient;
import cn.miriria.vrutils.VrGameInfo;

class LoadDetailTask implements Runnable {
	  final VrGameDetailActivity activity;

	  LoadDetailTask(VrGameDetailActivity activity) {
	    this.activity = activity;
	  }

	  @Override
	  public void run() {
	    // This runs off the UI thread and reports through loadHandler. 300 carries info with a
	    // name, and -300 means no usable info or a failed request.
	    try {
	      VrGameInfo info = ApiClient.getGameInfo(activity, activity.appId);

	      Message msg = activity.loadHandler.obtainMessage();
	      msg.obj = info;
	      System.out.println("=====" + info + (info == null ? null : info.getName()));
	      if ((info != null) && (info.getName() != null)) {
	        msg.what = 300;
	        activity.loadHandler.sendMessage(msg);
	      } else {
	        msg.what = -300;
	        activity.loadHandler.sendMessage(msg);
	      }
	    } catch (final Exception e) {
	      e.printStackTrace();
	      activity.loadHandler.sendEmptyMessage(-300);
	    }
	  }
	}
