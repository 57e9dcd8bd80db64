/*
 * Loads the home recommendation list in the background while a LoadingDialog is shown, then passes
 * the list to an ItemListener, tagged with the integer given to execute. onPreExecute shows the
 * dialog and attaches a cancel listener. loadRecommend picks the ApiClient call by channel and
 * hide flag. deliverResult calls back before dismissing the dialog.
 */
package cn.miriria.task;

import android.app.Activity;
import android.os.AsyncTask;

import cn.miriria.channel.ChannelConfig;
import cn.miriria.listener.ItemListener;
import cn.miriria.utils.ApiClient;
import cn.miriria.view.LoadingDialog;
import cn.miriria.vrutils.VrUtils;

import java.util.List;

public class RecommendTask extends AsyncTask<Integer, Integer, List> {
	// 数据回调
	private ItemListener callback;
	private ApiClient helper;
	private LoadingDialog dialog;
	// 上下文
	private Activity activity;
	private int type;

	public RecommendTask(Activity activity,
			ItemListener callback,LoadingDialog dialog) {
		this.helper = ApiClient.getInstance();
		this.activity = activity;
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	protected List doInBackground(Integer... params) {
		return loadRecommend(params);
	}
	
	protected List loadRecommend(Integer... params){
		// Read outside the try, so execute must get at least one non-null Integer or the task
		// fails; the value is kept for deliverResult.
		type = params[0];
		List recommends = null;
		try {
			// Only channel 2222 with hide flag 1 uses getRecommendList; every other case asks for
			// the "recommendv2" home groups.
			if(ChannelConfig.channelId == 2222){
				if(VrUtils.getHideFlag(activity) == 1){
					recommends = helper.getRecommendList(activity);
				}else{
					recommends = helper.getHomeGroups(activity, "recommendv2");
				}
			}else{
				recommends = helper.getHomeGroups(activity, "recommendv2");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return recommends;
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
		if (callback != null) {
			// A failed request still calls back, with null.
			callback.onItemChanged(type, result);
		}
		if(dialog != null){
			dialog.dismiss();
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		if(dialog != null){
			dialog.show();
			// Attached after show, so this listener is in place for any later cancel of the
			// dialog.
			dialog.setOnCancelListener(new RecommendCancelListener(this));
		}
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
