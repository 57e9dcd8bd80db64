/*
 * Searches by key in the background behind a loading dialog it creates itself, and delivers the
 * result list to an ItemListener with code -2. onPreExecute shows the dialog, warns when no
 * network is available and hooks a SearchCancelListener, so cancelling the dialog cancels the
 * task. deliverResult dismisses the dialog before calling back.
 */
package cn.miriria.task;

import android.app.Activity;
import android.os.AsyncTask;

import cn.miriria.listener.ItemListener;
import cn.miriria.utils.ApiClient;
import cn.miriria.utils.AppUtils;
import cn.miriria.utils.WsfLog;
import cn.miriria.view.LoadingDialog;

import com.miriria.vr.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultTask extends AsyncTask<String, Integer, List> {
	// 数据回调
	private ItemListener callback;
	private ApiClient helper;
	private LoadingDialog dialog;
	// 上下文
	private Activity activity;

	public SearchResultTask(Activity activity, ItemListener callback) {
		this.helper = ApiClient.getInstance();
		this.activity = activity;
		this.callback = callback;
		this.dialog = new LoadingDialog(activity,R.style.loaddialog);
	}
	
	
	@Override
	protected List doInBackground(String... params) {
		WsfLog.info("GetSearchResultTask---执行操作");
		return searchApps(params);
	}
	
	protected List searchApps(String... params) {
		List apps = null;
		try {
			apps = helper.searchGameByKey(activity, params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed or null search becomes an empty list, so the callback never receives null from
		// this path.
		if(apps == null){
			apps = new ArrayList();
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
		WsfLog.info("GetSearchResultTask---获取推荐应用列表，执行回调");
		if(dialog != null){
			dialog.dismiss();
		}
		if (callback != null) {
			// -2 keeps search results apart from AppNameTask's -1 for listeners shared by both.
			callback.onItemChanged(-2, result);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		WsfLog.info("GetSearchResultTask---初始化对话框");
		if(dialog != null){
			dialog.show();
		}
		// The warning does not stop the task; the search still runs and, if it fails, returns the
		// empty list.
		if(!AppUtils.isNetworkAvailable(activity)){
			AppUtils.showNoNetworkDialog(activity);
		}
		dialog.setOnCancelListener(new SearchCancelListener(this));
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
