package cn.miriria.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.miriria.vr.R;

import java.util.List;

import cn.miriria.adapter.callback.DownloadHolder;
import cn.miriria.download.db.DownloadDao;
import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.VrUtils;

public class VrMyDownloadFragment$MyReceiverDown extends BroadcastReceiver {
   final VrMyDownloadFragment fragment;

   public VrMyDownloadFragment$MyReceiverDown(VrMyDownloadFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      this.handleIntent(intent);
   }

   private void handleIntent(Intent intent) {
      if(intent != null && intent.getAction().equals("cn.miriria.download.activities.DownloadActivityvr")) {
         int type = intent.getIntExtra("type", -1);
         int id = intent.getIntExtra("game_id", 0);
         View view = fragment.downloadingList.findViewById(id);
         switch(type) {
         case 0:
            float tmpLength = intent.getLongExtra("tmplength", 0L);
            float totalLength = intent.getLongExtra("totallenght", 0L);
            int progress = Integer.parseInt(intent.getStringExtra("process_progress"));
            long speed = intent.getLongExtra("process_speed", 0L);
            if(view != null) {
               DownloadHolder holder = (DownloadHolder)view.getTag();
               holder.downloadState.setText(AppUtils.formatFileSize((long) tmpLength));
               holder.fileSize.setText("/" + AppUtils.formatFileSize((long) totalLength));
               holder.progressBar.setProgress(progress);
               if(holder.state != 1) {
                  holder.selector.setImageResource(R.drawable.my_download_suspended_icon);
               }

               holder.speed.setText(AppUtils.formatSpeed(speed));
            }
            break;
         case 1:
            String url = intent.getStringExtra("url");
            if(!TextUtils.isEmpty(url)) {
               if("视频".equals(fragment.title)) {
                  fragment.videoAdapter.removeItemByUrl(url);
                  fragment.downloadingText.setText("下载中（ " + fragment.videoAdapter.getCount() + " )");
                  DownloadDao.getInstance(fragment.getActivity().getApplicationContext()).deleteTask(url);
                  if(DownloadDao.getInstance(fragment.getActivity()).queryTasks("m3u8").size() == 0) {
                     fragment.downloadingText.setVisibility(8);
                     fragment.downloadingList.setVisibility(8);
                  }

                  fragment.completedVideos.clear();
                  List newMovies = VrUtils.listVideoFiles(fragment.getActivity(), AppUtils.getDownloadDirectory());
                  fragment.completedVideos.addAll(0, newMovies);
                  fragment.completedVideoAdapter.notifyDataSetChanged();
                  fragment.completedText.setText("下载完成 ( " + fragment.completedVideos.size() + " )");
                  VrUtils.fixListViewHeight(fragment.downloadingList);
                  VrUtils.fixListViewHeight(fragment.completedList);
               } else {
                  fragment.gameAdapter.removeItemByUrl(url);
                  DownloadDao.getInstance(fragment.getActivity().getApplicationContext()).deleteTask(url);
                  if(DownloadDao.getInstance(fragment.getActivity()).queryTasks("apk").size() == 0) {
                     fragment.downloadingText.setVisibility(8);
                     fragment.downloadingList.setVisibility(8);
                  }

                  fragment.downloadingText.setText("下载中（ " + fragment.gameAdapter.getCount() + " )");
                  fragment.completedGames.clear();
                  List newGames = VrUtils.listApkFiles(fragment.getActivity(), AppUtils.getDownloadDirectory());
                  fragment.completedGames.addAll(0, newGames);
                  fragment.completedGameAdapter.notifyDataSetChanged();
                  fragment.completedText.setText("下载完成 ( " + fragment.completedGames.size() + " )");
                  VrUtils.fixListViewHeight(fragment.downloadingList);
                  VrUtils.fixListViewHeight(fragment.completedList);
               }
            }
            break;
         case 5:
            if(view != null) {
               DownloadHolder holder = (DownloadHolder)view.getTag();
            }
            break;
         case 8:
            intent.getStringExtra("url");
            if(view != null) {
               DownloadHolder holder = (DownloadHolder)view.getTag();
               holder.selector.setImageResource(R.drawable.my_download_waiting_icon);
               holder.speed.setText("等待中");
            }
         }

      }
   }
}
