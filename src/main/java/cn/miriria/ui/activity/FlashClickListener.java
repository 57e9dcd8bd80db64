/*
 * Click handler on the local video screen that asks the system to rescan external storage so new
 * video files show up.
 */
package cn.miriria.ui.activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

class FlashClickListener implements View.OnClickListener {
	final VrLocalVedioActivity activity;

	public void onClick(View v) {

		// API 19 and later scan the storage root through MediaScannerConnection, and
		// ScanCompletedListener reloads the list when the scan ends. Older versions instead
		// broadcast ACTION_MEDIA_MOUNTED with a file URI of the storage root.
		if (Build.VERSION.SDK_INT >= 19) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				
			}
			String[] paths = { Environment.getExternalStorageDirectory()
					.toString() };
			MediaScannerConnection.scanFile(activity, paths,
					null,
					new ScanCompletedListener(this));
		} else {
			System.out.println("kkkkkkkkkkkkkkkkkkkkkkkkk2");
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://"
							+ Environment.getExternalStorageDirectory())));
		}

	}

	FlashClickListener(VrLocalVedioActivity activity) {
		super();
		this.activity = activity;

	}
}
