/*
 * Runnable that keeps an int flag in the private preferences file whtvr_ishide. It first turns a
 * missing or zero value into 1, then overwrites it with 1 or 2 when ApiClient.getHiddenFlag
 * returns 1 or 0.
 */
package cn.miriria.activity;

import android.content.SharedPreferences;

import cn.miriria.utils.ApiClient;

class ShowFlagTask implements Runnable {
	final StartUpActivity activity;

	ShowFlagTask(StartUpActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			SharedPreferences localSharedPreferences = this.activity
					.getSharedPreferences("whtvr_ishide", 0);
			if (localSharedPreferences.getInt("whtvr_ishide", 0) == 0) {
				SharedPreferences.Editor localEditor = localSharedPreferences
						.edit();
				localEditor.putInt("whtvr_ishide", 1);
				localEditor.commit();
			}
			// Any other result leaves the flag as set above, and an exception is only printed.
			int i = ApiClient.getHiddenFlag(this.activity);
			if (i == 1) {
				SharedPreferences.Editor localEditor = localSharedPreferences
						.edit();
				localEditor.putInt("whtvr_ishide", 1);
				localEditor.commit();
			} else if (i == 0) {
				SharedPreferences.Editor localEditor1 = localSharedPreferences
						.edit();
				localEditor1.putInt("whtvr_ishide", 2);
				localEditor1.commit();
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
