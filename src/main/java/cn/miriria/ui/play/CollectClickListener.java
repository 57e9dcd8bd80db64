/*
 * Toggles whether the player's current video is stored in the collection database when the collect
 * button is clicked, then shows a toast and swaps the button icon. The listener reads the
 * activity's currentVideo and collectButton fields directly, so both must be set before any click.
 */
package cn.miriria.ui.play;

import android.view.View;
import android.widget.Toast;

import cn.miriria.db.CollectDB;
import cn.miriria.vrutils.MovieInfo;

import com.miriria.vr.R;

class CollectClickListener implements View.OnClickListener
{
    final VideoPlayerActivity activity;

    CollectClickListener(VideoPlayerActivity videoPlayerActivity)
    {
        activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View view)
    {
        // A collected movie is removed; otherwise a record is built from the current video and
        // saved, with its file name as the title and its link kept as the note.
        if (!CollectDB.getInstance(activity).isMovieNotCollected(activity.currentVideo.getMovieId())) {
            CollectDB.getInstance(activity).deleteMovie(activity.currentVideo.getMovieId());
        } else {
            MovieInfo movieinfo = new MovieInfo();
            movieinfo.setMovieId(activity.currentVideo.getMovieId());
            movieinfo.setTitle(activity.currentVideo.getFileName());
            movieinfo.setNote(activity.currentVideo.getLink());
            movieinfo.setIcon(activity.currentVideo.getIcon());
            CollectDB.getInstance(activity).saveMovieInfo(movieinfo);
        }
        // The state is queried again after the write, so the toast and icon follow what the
        // database now holds rather than which branch ran.
        if (CollectDB.getInstance(activity).isMovieNotCollected(activity.currentVideo.getMovieId())) {
            Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
            activity.collectButton.setImageResource(R.drawable.play_collection_btn);
        } else {
            Toast.makeText(activity, "已收藏", Toast.LENGTH_SHORT).show();
            activity.collectButton.setImageResource(R.drawable.play_collection_btn2);
        }
    }
}
