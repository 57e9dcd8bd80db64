/*
 * Main-thread dispatcher for the game detail screen, keyed on msg.what. Code 300 carries the
 * loaded VrGameInfo and fills the page; 301 appends a batch of comments; 302 puts one new comment
 * first and clears the input. Code -300 shows an off-shelf toast and posts -3001 after 1200 ms,
 * which finishes the activity. Code 105 switches the download controls to the open state and reads
 * activity.gameInfo, so it needs a 300 message first.
 */
package cn.miriria.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.miriria.vr.R;

import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.VrGameInfo;
import cn.miriria.vrutils.VrMovieComment;

import java.util.List;

//说明 : 游戏加载主监听

class GameDetailHandler2 extends Handler{
    final VrGameDetailActivity activity;

    GameDetailHandler2(VrGameDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 300:
                // gameInfo is assigned before the steps below, which all go through
                // activity.gameInfo.
                activity.gameInfo = (VrGameInfo)msg.obj;
                AppUtils.updateDownloadStatus(activity, activity.gameInfo);
                Log.e("nihaoa ",activity.gameInfo.getSortIndex()+"");
                activity.refreshDownloadState();
                activity.refreshDownloadCount();
                System.out.println("===="+activity.gameInfo.toString());
                activity.movieTitle.setText(activity.gameInfo.getName());
                activity.movieTitle.setSelected(true);
                AppUtils.displayGameIcon(activity.movieIcon, activity.gameInfo.getIcon());
                // The ternary yields the count either way, so a count of 0 shows as "0 次下载".
                activity.movieCount.setText((activity.gameInfo.getDownCount() == 0 ? 0 : activity.gameInfo.getDownCount())+" 次下载");
                activity.movieContent.setText(activity.gameInfo.getInfo());
                // The listener does not remove itself, so it runs before every later draw of the
                // description; each 300 message adds another one.
                activity.movieContent.getViewTreeObserver().addOnPreDrawListener(new LineCountPreDrawListener(this));
                String grade = activity.gameInfo.getGrade();
                if(!(grade == null || "".equals(grade))){
                    // The grade is halved for the rating bar and split around the dot of its float
                    // form: "8.6" gives 4.3 stars, "8." and "6"; "8" gives "8." and "0".
                    Float f = Float.parseFloat(grade);
                    activity.ratingBar.setRating(f / 2);
                    grade = f.toString();
                    int index = grade.indexOf(".");
                    String text = grade.substring(0, index + 1);
                    String lastText = grade.substring(index+1,index+2);
                    activity.movieGrade.setText(text);
                    activity.gradeLast.setText(lastText);
                }

                // An empty screenshot list hides the gallery, the photo section and the blank text
                // instead of building the banner; a null list would throw here.
                List screenShots = activity.gameInfo.getScreenshots();
                if(screenShots.size() == 0){
                    activity.gameLayout.setVisibility(View.GONE);
                    activity.gamePhotoLayout.setVisibility(View.GONE);
                    activity.blankText.setVisibility(View.GONE);
                } else{
                    activity.showBanner(screenShots);
                }

                // The loading view is swapped for the content only after all the fields above are
                // set.
                activity.loadingLayout.setVisibility(View.GONE);
                activity.loadingContent.setVisibility(View.VISIBLE);
                activity.loadingProgressLayout.setVisibility(View.VISIBLE);
                break;
            case 301:
                List<VrMovieComment> comments = (List<VrMovieComment>)msg.obj;
                // Comments are appended, so repeated 301 messages add batches to the end of the
                // list.
                activity.comments.addAll(comments);
                activity.commentAdapter.notifyDataSetChanged();
                break;
            case 302:
                VrMovieComment movieComment = (VrMovieComment)msg.obj;
                // A null comment is ignored and the input keeps its text; otherwise the comment
                // goes to index 0 so it shows first.
                if(movieComment != null){
                    activity.comments.add(0, movieComment);
                    activity.commentAdapter.notifyDataSetChanged();
                    activity.commentInput.setText("");
                }
                break;
            case -3001:
                activity.finish();
                break;
            case -300:
                Toast.makeText(activity, "该游戏已下架", Toast.LENGTH_SHORT).show();
                // The 1200 ms delay lets the toast appear before -3001 finishes the screen.
                activity.loadHandler.sendEmptyMessageDelayed(-3001, 1200);
                break;
            case 105:
                System.out.println("nvrkkd"+"===105=="+activity.gameInfo.getSortIndex());
                activity.downloadButton.setText("打开");
                activity.downloadProgress.setProgress(100);
                activity.gameSpeedText.setText("打开");
                activity.gameSpeedText.setBackgroundResource(R.drawable.game_download_btn_background);
                activity.downloadButton.setBackgroundResource(R.drawable.game_open_box);
                activity.downloadButton.setTextColor(activity.getResources().getColor(R.color.vr_app_size_color_blue));
                // The 105 branch ends by setting sortIndex to 5, just as DownloadConfirmListener2
                // sets it to 1 when a download starts.
                activity.gameInfo.setSortIndex(5);
                break;
        }
    }
};
