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
	    if (!activity.bannerTouched) {
	      activity.bannerGallery.setSelection(++activity.bannerStartIndex);
	    }
	    // This task is always scheduled again 2000 ms later, whether or not the banner moved.
	    activity.delayHandler.postDelayed(activity.autoScrollTask, 2000L);
	  }
	}
