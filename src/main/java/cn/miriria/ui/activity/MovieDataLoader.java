/*
 * Runnable that loads the movie detail for the activity's appId and reports it to the activity's
 * handler. A usable result goes out as message 101 carrying the info.
 */
package cn.miriria.ui.activity;

import android.os.Message;

import cn.miriria.utils.ApiClient;
import cn.miriria.vrutils.VrMovieDetailInfo;

class MovieDataLoader implements Runnable
{
	final VrMoiveDetailActivity activity;

	/**
	 * A missing result, the literal title "null", or a failed request counts as removed and is
	 * reported as -101.
	 */
	public void run()
	{   
		try
		{
			VrMovieDetailInfo movieInfo = ApiClient.getVideoInfo(activity, activity.appId);
			// Prints the title, or null when no info came back.
			System.out.println("tttttt=="+ (movieInfo != null ? movieInfo.getTitle() : null));
			if (movieInfo == null || "null".equals(movieInfo.getTitle())){
				System.out.println("tttttt=="+"!101=");
				activity.handler.sendEmptyMessage(-101);
				return;
			}
			// Only reached with non-null info whose title is not "null". MessageHandler case 101
			// reads the info from obj.
			Message msg = activity.handler.obtainMessage();
			msg.obj = movieInfo;
			msg.what = 101;
			activity.handler.sendMessage(msg);
				
		} 
		catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(-101);
		}
	}

	MovieDataLoader(VrMoiveDetailActivity activity)
	{
		super();
		this.activity = activity;
	}
}
