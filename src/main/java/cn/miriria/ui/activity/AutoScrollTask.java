package cn.miriria.ui.activity;

class AutoScrollTask implements Runnable {
	  final VrGameDetailActivity activity;

	  AutoScrollTask(VrGameDetailActivity activity) {
	    this.activity = activity;
	  }

	  @Override
	  public void run() {
	    // The banner advances only until initialized is set. The post-increment makes the next run
	    // select the following item.
	    if (!activity.initialized) {
	      activity.bannerGallery.setSelection(activity.bannerStartIndex++);
	    }
	    // hideLoadingTask is always scheduled 2000 ms later, whether or not the banner moved.
	    activity.delayHandler.postDelayed(activity.hideLoadingTask, 2000L);
	  }
	}
