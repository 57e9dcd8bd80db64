/*
 * Fetches app update information on a worker thread and reports it to an ItemListener with code
 * 1024, which MainActivity.onItemChanged routes to handleVersionResult. Nothing is shown before or
 * during the request. The callback runs on the UI thread even when the result is null.
 */
package cn.miriria.task;

import android.app.Activity;
import android.os.AsyncTask;

import cn.miriria.listener.ItemListener;
import cn.miriria.model.AppSummary;
import cn.miriria.utils.ApiClient;

public class UpdateCheckTask extends AsyncTask<Integer, Integer, AppSummary> {
	// 数据回调
	private ItemListener callback;
	private ApiClient helper;
	// 上下文
	private Activity activity;

	public UpdateCheckTask(Activity activity,
			ItemListener callback) {
		this.helper = ApiClient.getInstance();
		this.activity = activity;
		this.callback = callback;
	}
	
	
	@Override
	protected AppSummary doInBackground(Integer... params) {
		return checkUpdate(params);
	}
	
	protected AppSummary checkUpdate(Integer... params){
		AppSummary summary = null;
		try {
			// Any exception leaves summary null; handleVersionResult does nothing with null.
			summary = helper.checkAppUpdate(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return summary;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(AppSummary result) {
		deliverResult(result);
	}
	
	protected void deliverResult(AppSummary result){
		if (callback != null) {
			// 1024 must match the case in the listener's switch; that switch ignores any other
			// value.
			callback.onItemChanged(1024, result);
		}
		
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}
	
	protected void reportProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

}
