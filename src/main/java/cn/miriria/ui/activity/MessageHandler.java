/*
 * Main-thread handler for the movie detail screen that applies results from the loader runnables,
 * dispatched on msg.what. 101 and -101 come from MovieDataLoader, 102 from CommentLoader, 5000
 * from DownloadStartTask and 1055 from CommentPostTask. Cases 5000 and 5005 read or refresh
 * download state, and 5000 needs movieInfo to have been set by an earlier 101. -101 schedules
 * -3002, which closes the activity. Codes with no case are ignored.
 */
package cn.miriria.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.miriria.download.db.DownloadDao;
import cn.miriria.download.util.DownloadLauncher;
import cn.miriria.utils.ImageDisplayHelper;
import cn.miriria.vrutils.VrMovieComment;
import cn.miriria.vrutils.VrMovieDetailInfo;

import java.util.List;

class MessageHandler extends Handler {
    final VrMoiveDetailActivity activity;

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch(msg.what)
        {
        // Stores the detail info and fills the title, icon, view count and description. It then
        // swaps the loading layout for the content.
        case 101:
            activity.movieInfo = (VrMovieDetailInfo)msg.obj;
            activity.titleView.setText(activity.movieInfo.getTitle());
            activity.titleView.setSelected(true);
            (new ImageDisplayHelper()).displayImage(activity.iconView, activity.movieInfo.getIcon(), "");
            activity.countView.setText(activity.movieInfo.getViewCount() + " \u6B21\u64AD\u653E");
            activity.contentView.setText(activity.movieInfo.getInfo());
            // After layout, PreDrawListener checks the description's line count to decide whether
            // the expand button shows.
            activity.contentView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
            String grade = activity.movieInfo.getGrade();
            // A null or empty grade leaves the rating bar and grade texts untouched, while a grade
            // that is not a number makes parseFloat throw.
            if(grade != null && !"".equals(grade))
            {
                Float fGrade = Float.valueOf(Float.parseFloat(grade));
                // The rating bar gets half the grade, for example "8.5" gives 4.25.
                activity.ratingBar.setRating(fGrade.floatValue() / 2.0F);
                // The grade is split around the dot of its float form: "8.5" gives "8." and "5",
                // and "8" gives "8." and "0".
                grade = fGrade.toString();
                int index = grade.indexOf(".");
                String text = grade.substring(0, index + 1);
                String last = grade.substring(index + 1, index + 2);
                activity.gradeView.setText(text);
                activity.lastGradeView.setText(last);
            }
            // Swaps the spinner for the content.
            activity.loadingLayout.setVisibility(View.GONE);
            activity.loadingContent.setVisibility(View.VISIBLE);
            break;
            
        // Receives the segment paths parsed from the download URL.
        case 5000:
            Log.i("completeTask: 3", "" + System.currentTimeMillis());
            List httpPaths = (List)msg.obj;
            // No paths means the download cannot go ahead. A toast is shown, the stored task keyed
            // by the download URL is deleted, and the download count is refreshed.
            if(httpPaths == null || httpPaths.size() == 0)
            {
                Toast.makeText(activity, "\u4E0B\u8F7D\u5730\u5740\u4E3Anull", Toast.LENGTH_SHORT).show();
                DownloadDao.getInstance(activity).deleteTask(activity.movieInfo.getDownUrl());
                activity.refreshDownloadCount();
            } else
            {
                // The paths are attached to movieInfo before the task is added, so
                // DownloadLauncher receives them with the info.
                activity.movieInfo.setListDownPath(httpPaths);
                DownloadLauncher.addM3u8Task(activity, activity.movieInfo);
            }
            Log.i("completeTask: 4", "" + System.currentTimeMillis());
            break;
            
        // Appends the fetched comments after any already shown. The list is never null, because
        // CommentLoader only sends when it has one.
        case 102:
            List reCommentData = (List)msg.obj;
            activity.commentData.addAll(reCommentData);
            activity.commentAdapter.notifyDataSetChanged();
            break;
            
        case 5005:
            Log.i("completeTask: 5", "" + System.currentTimeMillis());
            activity.refreshDownloadCount();
            Log.i("completeTask: 6", "" + System.currentTimeMillis());
            break;
            
        // The video is treated as removed: a toast is shown, and 1200 ms later -3002 finishes the
        // activity, which gives the toast time to be read.
        case -101: 
            Toast.makeText(activity, "\u8BE5\u89C6\u9891\u5DF2\u4E0B\u67B6", Toast.LENGTH_SHORT).show();
            activity.handler.sendEmptyMessageDelayed(-3002, 1200L);
            break;
            
        case -3002: 
            activity.finish();
            break;
            
        // The new comment goes to index 0 so it appears first, and the input is cleared only after
        // a successful post.
        case 1055:
            VrMovieComment comment = (VrMovieComment)msg.obj;
            if(comment != null)
            {
                activity.commentData.add(0, comment);
                activity.commentAdapter.notifyDataSetChanged();
                activity.commentInput.setText("");
            }
            break;
        }
    }

    MessageHandler(VrMoiveDetailActivity activity) {
        super();
        this.activity = activity;
    }
}
