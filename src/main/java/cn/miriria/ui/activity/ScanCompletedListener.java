/*
 * Callback for the media scan started by FlashClickListener that reloads the local video list when
 * the scan finishes.
 */
package cn.miriria.ui.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedListener implements
		MediaScannerConnection.OnScanCompletedListener {
	final FlashClickListener clickListener;

	public void onScanCompleted(String path, Uri uri) {
		// The reload with code 101 runs only while the activity's scanning flag is false. The
		// callback may arrive on a thread other than the main one.
		if (!clickListener.activity.scanning) {
			clickListener.activity.loadVideos(101);
			clickListener.activity.scanning = false;
		}
		System.out.println("kkkkkkkkkkkkkkkkkkkkkkkkk");
	}

	ScanCompletedListener(FlashClickListener clickListener) {
		super();
		this.clickListener = clickListener;

	}
}
