/*
 * Runnable that posts the user's comment text for the detail activity's appId. When the server
 * call returns 1, it builds a local comment object and sends it to the activity's handler as
 * message 1055, which adds it to the visible list. Any other return value, or an exception, sends
 * no message.
 */
package cn.miriria.ui.activity;

import android.os.Build;
import android.os.Message;

import cn.miriria.utils.ApiClient;
import cn.miriria.vrutils.VrMovieComment;

import java.text.SimpleDateFormat;

class CommentPostTask implements Runnable {
	final VrMoiveDetailActivity activity;
	final String content;

	
	  public void run()
	  {

	        try
	        {
	            int flag = ApiClient.sendComment(activity, activity.appId, content);
	          	if(flag==1)
	            {
	         		VrMovieComment comment = new VrMovieComment();
	                // The device model name stands in as the author name on the locally shown
	                // copy.
	                comment.setUserName(Build.MODEL);
	                comment.setContent(content);
	                // The pubdate is formatted to the minute in the device's default time zone.
	                comment.setPubdate((new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(System.currentTimeMillis()));
	                Message msg = activity.handler.obtainMessage();
	                msg.what = 1055;
	                msg.obj = comment;
	                activity.handler.sendMessage(msg);
	            }
	       
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
	    }

	    CommentPostTask(VrMoiveDetailActivity activity, String content) {
	        super();
	        this.activity = activity;
	        this.content = content;
	    
	    }
    
	
}
