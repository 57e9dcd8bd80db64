/*
 * Posts a comment for the activity's appId through ApiClient.sendComment and, when the call
 * returns status 1, builds a local VrMovieComment and sends it to activity.loadHandler as message
 * 302. GameDetailHandler2 handles code 302 by putting the comment first in the list and clearing
 * the input.
 */
package cn.miriria.ui.activity;

import android.os.Build;
import android.os.Message;

import java.text.SimpleDateFormat;

import cn.miriria.utils.ApiClient;
import cn.miriria.vrutils.VrMovieComment;

//说明 : 评论提交线程

class CommentSubmitTask implements Runnable{

    final String commentText;
    final VrGameDetailActivity activity;

    CommentSubmitTask(VrGameDetailActivity activity, String commentText){
        this.activity = activity;
        this.commentText = commentText;
    }

    @Override
    public void run() {
        try {
            int status = ApiClient.sendComment(activity, activity.appId, commentText);
            // Any other status, or an exception from the call, ends the task with no message sent,
            // so the input keeps its text.
            if(status == 1){
                VrMovieComment comment = new VrMovieComment();
                // The device model is used as the author name.
                comment.setUserName(Build.MODEL);
                comment.setContent(commentText);
                // The publish time is the current time, formatted to the minute in the default
                // locale and time zone.
                comment.setPubdate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis()));
                Message m = activity.loadHandler.obtainMessage();
                m.what = 302;
                m.obj = comment;
                activity.loadHandler.sendMessage(m);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
};
