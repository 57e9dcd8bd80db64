/*
 * Static entry points that check local files and the download database before queuing work with
 * the two download services. APK games are checked by file name and url, then sent as type 6
 * intents to the IDownloadServicevrTwo action. Movies are sent as flag 102 m3u8 intents to the
 * IDownloadServicevr action, or written directly as DownloadEntity rows by addMovieEntity. Results
 * reach the user as toasts, and a successful add starts a reporting thread.
 */
package cn.miriria.download.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import cn.miriria.download.db.DownloadDao;
import cn.miriria.download.db.DownloadEntity;
import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.VrGameInfo;
import cn.miriria.vrutils.VrMovieDetailInfo;

import java.io.File;

public class DownloadLauncher {


	/**
	 * Returns 0 when the APK already exists (installing it if asked), 2 when no DAO row has the
	 * url so it may be added, and 1 when the url is already recorded.
	 */
	public static int checkDownloadStatus(Context context, VrGameInfo game,
			boolean isCheckNoteNeed) {
		int status = 0;
		String fileName = apkFileName(game);
		File file = new File(AppUtils.getDownloadDirectory() + fileName);
		if(file.exists()){
			if(isCheckNoteNeed){
				installApk(context,AppUtils.getDownloadDirectory()+fileName);
			}
			return status;
		}else{
			DownloadDao dao = DownloadDao.getInstance(context);
			if(dao.notExistsByUrl(game.getDownUrl())){
				status=2;
			}else{
				if(isCheckNoteNeed){
					Toast.makeText(context,game.getName()+"不能重复添加到下载列表", Toast.LENGTH_SHORT).show();
				}
				status=1;
			}
		}
		return status;
	}
	
	private static String apkFileName(VrGameInfo game) {
		// Example: the name "a/b\c" becomes "a_b_c.apk"; a null name yields "null.apk" through
		// String.valueOf.
		return String.valueOf(game.getName()).replace('/', '_').replace('\\', '_') + ".apk";
	}

	/**
	 * 检查电影下载任务的状态，当前总是返回2
	 */
	public static int checkMovieStatus(Context context, VrMovieDetailInfo movie, boolean isCheckNoteNeed){
		// addM3u8Task therefore always proceeds after checkStorage.
		int status = 2;
		return status;
	}

	/**
	 * Records a movie download as a DownloadEntity row, as the download service reads it back.
	 * If the file already exists at the download directory under the name built from the title,
	 * or the url is already recorded, it only shows a toast and returns false.
	 */
	public static boolean addMovieEntity(Context context, VrMovieDetailInfo movieInfo) {
		File file = new File(AppUtils.getDownloadDirectory()
				+ NetworkUtils.buildFileName(movieInfo.getTitle()));
		if (file.exists()) {
			Toast.makeText(context, movieInfo.getTitle() + "已下载", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!DownloadDao.getInstance(context).notExistsByUrl(
				movieInfo.getDownUrl())) {
			Toast.makeText(context, movieInfo.getTitle() + "不能重复添加到下载列表", Toast.LENGTH_SHORT).show();
			return false;
		}
		System.out.println("mVrInfo.getDownUrl()==="+movieInfo.getDownUrl());
		DownloadEntity entity = new DownloadEntity();
		entity.setName(movieInfo.getTitle());
		entity.setIcon(movieInfo.getIcon());
		entity.setDownloadUrl(movieInfo.getDownUrl());
		entity.setGameId(movieInfo.getId());
		// State 1, count 0, downtype m3u8 and flag 102 match what addM3u8Task sends to the service
		// for movies.
		entity.setDownloadState(1);
		entity.setCount(0);
		entity.setFilesize(movieInfo.getSize());
		entity.setDowntype("m3u8");
		entity.setFlag(102);
		DownloadDao.getInstance(context).insertEntity(entity);
		return true;
	}

	/**
	 * 检查存储空间
	 */
	public static void checkStorage(Context context) {
		// Each branch only shows a toast or creates the directory; nothing is returned, so callers
		// continue either way.
		if (!StorageUtils.isStorageReady()) {
			Toast.makeText(context, "未发现SD卡", Toast.LENGTH_SHORT).show();

		} else if (!StorageUtils.isStorageMounted()) {
			Toast.makeText(context, "SD卡不能读写", Toast.LENGTH_SHORT).show();
		} else {
			StorageUtils.createDownloadDir();
		}
	}

	public static void addToDownloadList(Context context,
			final VrGameInfo game, final int from) {
		// Flag 100 is also the service's default flag.
		addDownloadTask(context, game, 100 , from);
	}

	public static void addDownloadTask(Context context,
			final VrGameInfo game, final int flag, final int from) {
		checkStorage(context);

		// This first call passes false, only for logging, so it never toasts or installs; the next
		// call passes true.
		Log.e("tagtag", checkDownloadStatus(context, game, false)+"");
		// Only status 2 queues a download; an existing APK is offered for install instead, and a
		// url already in the DAO is refused with a toast.
		if (checkDownloadStatus(context, game, true) == 2) {
			Intent it = new Intent("cn.miriria.download.services.IDownloadServicevrTwo");
			// 添加任务
			it.putExtra("type", 6);
			it.putExtra("url", game.getDownUrl());
			it.putExtra("download_name", apkFileName(game));
			it.putExtra("download_icon", game.getIcon());
			it.putExtra("game_id", game.getId());
			it.putExtra("alias", game.getName());
			it.putExtra("flag", flag);
			it.putExtra("downtype", "apk");
			context.startService(it);
			// Reporting runs on its own thread, after the service intent has been sent.
			new Thread(new ApkStartReportRunnable(context, game, from)).start();
			game.setSortIndex(1);
			Toast.makeText(context,game.getName()+"已添加到下载列表", Toast.LENGTH_LONG).show();
		} 
	}
	
	/**
	 * 添加m3u8下载任务
	 */
	public static void addM3u8Task(Context context, final VrMovieDetailInfo movie){
		checkStorage(context);
		if(checkMovieStatus(context,movie,true) == 2){
			// Goes to DownloadService, whose flag 102 branch reads movieInfo and calls
			// addVideoTask.
			Intent it = new Intent("cn.miriria.download.services.IDownloadServicevr");
			// 添加任务
			it.putExtra("type", 6);
			it.putExtra("flag", 102);
			it.putExtra("downtype", "m3u8");
			it.putExtra("movieInfo", movie);
			it.putExtra("download_icon", movie.getIcon());
			context.startService(it);
			movie.setDownloadStatus(1);
			new Thread(new MovieStartReportRunnable(context,movie)).start();
		}
	}

	
	/**
	 * 安装apk
	 */
	public static void installApk(Context context, String filename) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because the context passed in may not be an activity.
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setAction(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(filename)), "application/vnd.android.package-archive");

        context.startActivity(install);
	}
}
