package cn.miriria.ui.activity;

class AutoScrollTask implements Runnable {
	  final VrGameDetailActivity activity;

	  AutoScrollTask(VrGameDetailActivity activity) {
	    this.activity = activity;
	  }

	  @Override
	  public void run() {
	    // The banner advances only while no touch holds it. The selection listener keeps the shown
	    // position in bannerStartIndex, so the next one is selected.
	    if (!activity.initialized) {
	      activity.bannerGallery.setSelection(++activity.bannerStartIndex);
	    }
	    // hideLoadingTask is always scheduled 2000 ms later, whether or not the banner moved.
	    activity.delayHandler.postDelayed(activity.hideLoadingTask, 2000L);
	  }
	}
