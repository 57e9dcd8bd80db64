/*
 * Runs a name lookup off the UI thread and hands the resulting list to an ItemListener.
 * doInBackground passes the first string parameter to ApiClient.searchVideoByName. onPostExecute
 * then runs on the UI thread and forwards the list with code -1. Any exception yields a null list
 * rather than failing the task.
 */
package cn.miriria.task;

import android.app.Activity;
import android.os.AsyncTask;

import cn.miriria.listener.ItemListener;
import cn.miriria.utils.ApiClient;
import cn.miriria.utils.WsfLog;

import java.util.List;

public class AppNameTask extends AsyncTask<String, Integer, List> {
	// 数据回调
	private ItemListener callback;
	private ApiClient helper;
	// 上下文
	private Activity activity;

	public AppNameTask(Activity activity, ItemListener callback) {
		this.helper = ApiClient.getInstance();
		this.activity = activity;
		this.callback = callback;
	}
	
	
	@Override
	protected List doInBackground(String... params) {
		WsfLog.info("GetAppNameTask---执行操作");
		return loadApps(params);
	}
	
	protected List loadApps(String... params){
		List apps = null;
		try {
			// An empty params array throws inside the try, so it is caught and the callback
			// receives null; 1 and 15 are passed unchanged on every call.
			apps = helper.searchVideoByName(activity, params[0], 1, 15);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return apps;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(List result) {
		deliverResult(result);
	}
	
	protected void deliverResult(List result){
		WsfLog.info("GetAppNameTask---获取应用信息，执行回调");
		if (callback != null) {
			// -1 tags the list as this task's result for listeners that switch on the code.
			callback.onItemChanged(-1, result);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		WsfLog.info("GetAppNameTask---初始化对话框");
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
