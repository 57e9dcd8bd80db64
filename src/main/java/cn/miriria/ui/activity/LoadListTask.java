/*
 * Fetches comments for the activity's appId off the UI thread, using arguments 1 and 10, and posts
 * the list to loadHandler with what 301.
 */
package cn.miriria.ui.activity;

import android.os.Message;

import cn.miriria.utils.ApiClient;

import java.util.List;

class LoadListTask implements Runnable {
	  final VrGameDetailActivity activity;

	  LoadListTask(VrGameDetailActivity activity) {
	    this.activity = activity;
	  }

	  @Override
	  public void run() {
	    try {
	      List data = ApiClient.getCommentList(activity,
	          activity.appId, 1, 10);
	      Message msg = activity.loadHandler.obtainMessage();
	      msg.what = 301;
	      msg.obj = data;
	      // A null list posts nothing, and an exception is only printed, so loadHandler gets no
	      // message when loading fails.
	      if (data != null) {
	        activity.loadHandler.sendMessage(msg);
	      }
	    } catch (final Exception e) {
	      e.printStackTrace();
	    }
	  }
	}
