/*
 * Handler bound to a VrGameDetailActivity; handleMessage only defers to the base Handler, so
 * messages sent here trigger nothing.
 */
package cn.miriria.ui.activity;

import android.os.Handler;
import android.os.Message;

class GameDetailHandler extends Handler {
	  final VrGameDetailActivity activity;

	  GameDetailHandler(VrGameDetailActivity activity) {
	    super();
	    this.activity = activity;
	  }

	  @Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	   
	  }
	}
