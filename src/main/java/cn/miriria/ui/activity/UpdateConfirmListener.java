/*
 * Dialog confirm handler that starts UpdateService to fetch an update from the given url, then
 * closes the dialog.
 */
package cn.miriria.ui.activity;

import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.miriria.utils.UpdateService;

import com.miriria.vr.R;

class UpdateConfirmListener implements SweetAlertDialog.OnSweetClickListener {
	final MainActivity activity;
	final String url;

	
	public void onClick(SweetAlertDialog sweetAlertDialog) {
        Intent updateIntent =  new Intent(activity,UpdateService.class);
        // The service receives the app's display name under "app_name" and the download address
        // under "url".
        updateIntent.putExtra("app_name", activity.getResources().getString(R.string.app_name));
        updateIntent.putExtra("url", url);
        activity.startService(updateIntent);
		// The dialog is cancelled only after startService has been called.
		sweetAlertDialog.cancel();  
		
		
	}

	UpdateConfirmListener(MainActivity activity, String url) {
		super();
		this.activity = activity;
		this.url = url;

	
	}
}
