package cn.miriria.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.miriria.download.db.DownloadDao;
import cn.miriria.download.db.DownloadEntity;

import com.miriria.vr.R;

   public class VrGameDetailActivity$MyReceiver extends BroadcastReceiver {
   	final VrGameDetailActivity activity;
        public  VrGameDetailActivity$MyReceiver(VrGameDetailActivity vr) {
            activity=vr;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
              if (intent.getAction().equals("cn.miriria.download.activities.DownloadActivityvrTwo")) {
                 if(activity.gameInfo!= null) {
                     String url = intent.getStringExtra("url");
                     if (!TextUtils.isEmpty(url)) {
                         if (url.equals(activity.gameInfo.getDownUrl())) {
                             Log.e("fkdkd==","======================================"+ intent+"intent");
                             handleIntent( intent);
                         }
                    } else if (intent.getIntExtra("type", -1) == 7) {
                        // the network-error broadcast (type 7) names no url: it pauses every download
                        handleIntent(intent);
                    }
                 }
              }
            }
        }
       private void  handleIntent(Intent data) {
           switch (data.getIntExtra("type", -1)) {
               case 0:
                   //总进度条
                    if(activity.gameInfo != null){
                       String url = data.getStringExtra("url");
                       int process_progress;
                       try {
                           process_progress = Integer.parseInt(data.getStringExtra("process_progress"));
                       } catch (NumberFormatException e) {
                           break;
                       }
                       Log.e("fkdkd==","======================================"+ process_progress);
                       long speed = data.getLongExtra("process_speed",0);
                       if(!TextUtils.isEmpty(url))
                           if(activity.gameInfo.getDownUrl().equals(url)){
                               activity.downloadProgress.setProgress(process_progress);
                               activity.downloadProgress.invalidate();
                               activity.gameSpeedText.setText(process_progress + "%");
                       }
                    }

                   break;
               case 1://下载完成
                   activity.refreshDownloadCount();
                   String url = data.getStringExtra("url");
                   if(!TextUtils.isEmpty(url)){
                       activity.downloadButton.setText("安装");
                       activity.downloadProgress.setProgress(100);
                       activity.downloadButton.setBackgroundResource(R.drawable.game_open_box);
                       activity.downloadButton.setTextColor(activity.getResources().getColor(R.color.vr_app_size_color_blue));
                       activity.gameSpeedText.setBackgroundResource(R.drawable.game_download_btn_background);
                       activity.gameSpeedText.setText("安装");
                       DownloadDao.getInstance(activity.getApplicationContext()).deleteTask(url);
                       DownloadDao.getInstance(activity.getApplicationContext()).deleteTask(url);
                   }
                   break;
               case 6:
                   activity.refreshDownloadCount();
                   break;
               case 7:
                   if(activity.gameInfo != null) {
                       String url2 =  activity.gameInfo.getDownUrl();
                       if (!DownloadDao.getInstance(activity).notExistsByUrl(
                               url2)) {
                           DownloadEntity dbEntity = DownloadDao.getInstance(activity)
                                   .findTaskByUrl(url2);
                           if (dbEntity != null) {
                               activity.downloadProgress.setProgress((int) dbEntity
                                       .getDownloadPercent());
                               activity.downloadButton.setText("继续");
                               activity.downloadButton.setBackgroundResource(R.drawable.game_suspended);
                               activity.downloadButton.setTextColor(activity.getResources().getColor(R.color.yellow_color2));

                           }
                       }
                   }
                   break;
               case 9:
                   data.getStringExtra("url");
                   break;
               default:
                   break;
           }
       }
    }
