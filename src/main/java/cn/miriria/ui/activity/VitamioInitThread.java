/*
 * Initializes the Vitamio library off the UI thread, passing MainActivity and the id of the raw
 * resource named libarm in the app package.
 */
package cn.miriria.ui.activity;

import io.vov.vitamio.Vitamio;

class VitamioInitThread extends Thread {
	  final MainActivity activity;

	  VitamioInitThread(MainActivity activity) {
	    super();
	    this.activity = activity;
	  }

	  @Override
	  public void run() {
	    Vitamio.initialize(activity, activity.getResources().getIdentifier("libarm",
	        "raw", activity.getPackageName()));
	  }
	}
