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

public class VrMyDownloadFragment$MyReceiverDown2 extends BroadcastReceiver {
    final VrMyDownloadFragment fragment;

    public VrMyDownloadFragment$MyReceiverDown2(VrMyDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null && intent.getAction().equals("cn.miriria.download.activities.DownloadActivityvrTwo")) {
            int type = intent.getIntExtra("type", -1);
            int id = intent.getIntExtra("game_id", 0);
            View v2 = this.fragment.downloadingList.findViewById(id);
            switch (type) {
                case 0:
                    float tmp_length = intent.getLongExtra("tmplength", 0L);
                    float total_length = intent.getLongExtra("totallenght", 0L);
                    int process = Integer.parseInt(intent.getStringExtra("process_progress"));
                    long speed = intent.getLongExtra("process_speed", 0L);
                    if (v2 != null) {
                        DownloadHolder holder = (DownloadHolder) v2.getTag();
                        holder.downloadState.setText(AppUtils.formatFileSize((long) tmp_length));
                        holder.fileSize.setText("/" + AppUtils.formatFileSize((long) total_length));
                        holder.progressBar.setProgress(process);
                        if (holder.state != 1) {
                            holder.selector.setImageResource(R.drawable.my_download_suspended_icon);
                        }
                        holder.speed.setText(AppUtils.formatSpeed(speed));
                        return;
                    }
                    return;
                case 1:
                    String url = intent.getStringExtra("url");
                    if (!TextUtils.isEmpty(url)) {
                        if (!"视频".equals(this.fragment.title)) {
                            this.fragment.gameAdapter.removeItemByUrl(url);
                            DownloadDao.getInstance(this.fragment.getActivity().getApplicationContext()).deleteTask(url);
                            if (DownloadDao.getInstance(this.fragment.getActivity()).queryTasks("apk").size() == 0) {
                                this.fragment.downloadingText.setVisibility(8);
                                this.fragment.downloadingList.setVisibility(8);
                            }
                            this.fragment.downloadingText.setText("下载中（ " + this.fragment.gameAdapter.getCount() + " )");
                            this.fragment.completedGames.clear();
                            List newGames = VrUtils.listApkFiles(this.fragment.getActivity(), AppUtils.getDownloadDirectory());
                            this.fragment.completedGames.addAll(0, newGames);
                            this.fragment.completedGameAdapter.notifyDataSetChanged();
                            this.fragment.completedText.setText("下载完成 ( " + this.fragment.completedGames.size() + " )");
                            VrUtils.fixListViewHeight(this.fragment.downloadingList);
                            VrUtils.fixListViewHeight(this.fragment.completedList);
                            return;
                        }
                        this.fragment.videoAdapter.removeItemByUrl(url);
                        this.fragment.downloadingText.setText("下载中（ " + this.fragment.videoAdapter.getCount() + " )");
                        DownloadDao.getInstance(this.fragment.getActivity().getApplicationContext()).deleteTask(url);
                        if (DownloadDao.getInstance(this.fragment.getActivity()).queryTasks("m3u8").size() == 0) {
                            this.fragment.downloadingText.setVisibility(8);
                            this.fragment.downloadingList.setVisibility(8);
                        }
                        this.fragment.completedVideos.clear();
                        List newMoives = VrUtils.listVideoFiles(this.fragment.getActivity(), AppUtils.getDownloadDirectory());
                        this.fragment.completedVideos.addAll(0, newMoives);
                        this.fragment.completedVideoAdapter.notifyDataSetChanged();
                        this.fragment.completedText.setText("下载完成 ( " + this.fragment.completedVideos.size() + " )");
                        VrUtils.fixListViewHeight(this.fragment.downloadingList);
                        VrUtils.fixListViewHeight(this.fragment.completedList);
                        return;
                    }
                    return;
                default:
                    return;
                case 5:
                    if (v2 != null) {
                        DownloadHolder holder2 = (DownloadHolder) v2.getTag();
                        return;
                    }
                    return;
                case 8:
                    intent.getStringExtra("url");
                    if (v2 != null) {
                        DownloadHolder holder3 = (DownloadHolder) v2.getTag();
                        holder3.selector.setImageResource(R.drawable.my_download_waiting_icon);
                        holder3.speed.setText("等待中");
                        return;
                    }
                    return;
            }
        }
    }
}
