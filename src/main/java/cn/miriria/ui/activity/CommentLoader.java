/*
 * Runnable that fetches the first page of comments for the detail activity's appId and posts the
 * list to the activity's handler as message 102.
 */
package cn.miriria.ui.activity;

import android.os.Message;

import cn.miriria.utils.ApiClient;
import cn.miriria.vrutils.VrMovieComment;

import java.util.List;

class CommentLoader implements Runnable {
	final VrMoiveDetailActivity activity;

	public void run() {
		try {
			List<VrMovieComment> commentList = ApiClient
					.getCommentList(activity, activity.appId, 1, 10);
			Message msg = activity.handler.obtainMessage();
			msg.what = 102;
			msg.obj = commentList;
			// A null list sends nothing. An exception is only printed and also sends nothing, so
			// the comment list stays as it was.
			if (commentList != null) {
				activity.handler.sendMessage(msg);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	CommentLoader(VrMoiveDetailActivity activity) {
		super();
		this.activity = activity;

	}
}
