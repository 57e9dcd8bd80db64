/*
 * Started Android service that maps command intents carrying the Two action onto one
 * DownloadManager2 built in onCreate, so every command works on the same task set. The "type"
 * extra chooses the command, and "flag" (default 100) is forwarded or echoed back. Deletions and
 * network problems are reported by broadcast to the matching Two activity action.
 * DownloadLauncher.addDownloadTask sends APK adds here as type 6.
 */
package cn.miriria.download.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import cn.miriria.download.db.DownloadDao;
import cn.miriria.vrutils.VrMovieDetailInfo;

@SuppressLint("NewApi")
public class DownloadServiceTwo extends Service {
	
	private DownloadManager2 downloader;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {	
		super.onCreate();
		downloader = new DownloadManager2(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null && intent.getAction().equals("cn.miriria.download.services.IDownloadServicevrTwo")){
			// A missing type is -1 and matches no case; a missing flag is 100, the flag
			// addToDownloadList sends.
			int type = intent.getIntExtra("type", -1);
			int flag = intent.getIntExtra("flag", 100);
			switch (type) {
			case 6: // 添加任务
				// Flag 102 hands the serialized movieInfo to addM3u8Task and skips reading the url
				// extras.
				if (flag == 102) {
					VrMovieDetailInfo movie = (VrMovieDetailInfo) intent.getSerializableExtra("movieInfo");
					downloader.addM3u8Task(movie,1);
					break;
				}
				String url = intent.getStringExtra("url");
				String download_name = intent.getStringExtra("download_name");
				String download_icon = intent.getStringExtra("download_icon");
				int gameId = intent.getIntExtra("game_id", 0);
				String filetime = intent.getStringExtra("filetime");
				String alias = intent.getStringExtra("alias");
				String filesize = intent.getStringExtra("filesize");
				String downtype = intent.getStringExtra("downtype");
				// Needs a non-empty url that hasTask does not report, so re-sending the same add
				// changes nothing.
				if (!TextUtils.isEmpty(url) && !downloader.hasTask(url,-1))
					downloader.addTask(url, download_name, download_icon, 0, 0,
							gameId, 1, flag, filetime, alias,filesize, downtype);
				break;
			case 2: // 启动下载服务
				// Starts downloading only if the manager is neither running nor alive; otherwise
				// every task is rebroadcast.
				if (!downloader.isRunning() && !downloader.isAlive()) { 
					downloader.startDownloading(); 
				} else {
					downloader.broadcastAllTasks();
				}
				break;
			case 3: // 暂停下载
				String urlPause = intent.getStringExtra("url");
				int gameIdPause = intent.getIntExtra("game_id", 0);
				String downtypePause = intent.getStringExtra("downtype");
				System.out.println("gameid = "+gameIdPause+"downtype = "+urlPause);
				if (!TextUtils.isEmpty(urlPause)) 
					downloader.pauseTask(urlPause, flag, gameIdPause, downtypePause);
				break;
			case 5: // 继续下载
				if (!downloader.isRunning() && !downloader.isAlive()) { 
					downloader.startDownloading(); 
				}
				String urlContinue = intent.getStringExtra("url");
				int gameIdContinue = intent.getIntExtra("game_id", 0);
				String downTypeContinue = intent.getStringExtra("downtype");
				// An m3u8 continue replaces the game_id extra with the game id saved in the DAO
				// for the url.
				if(downTypeContinue != null){
					if(downTypeContinue.equals("m3u8")){
						gameIdContinue = DownloadDao.getInstance(this).findTaskByUrl(urlContinue).getGameId();
					}
				}
				if (!TextUtils.isEmpty(urlContinue)) {
					// downloadState is written as 1 in the DAO before continueTask runs.
					DownloadDao.getInstance(this).updateColumn(
							"downloadState", 1, urlContinue);
					downloader.continueTask(urlContinue, flag, gameIdContinue);
				}
				break;
			case 4: // 删除任务
				String urlDelete = intent.getStringExtra("url");
				String downTypeDelete = intent.getStringExtra("downtype");
				int gameIdDelete = intent.getIntExtra("game_id", 0);
				if (!TextUtils.isEmpty(urlDelete)) 
					downloader.removeTask(urlDelete, downTypeDelete, gameIdDelete);
				// Broadcast even for an empty url, carrying the url and flag back with type 4.
				Intent i = new Intent("cn.miriria.download.activities.DownloadActivityvrTwo");
				i.putExtra("type", 4);
				i.putExtra("url", urlDelete);
				i.putExtra("flag", flag);
				sendBroadcast(i);
				break;
			case 7: // 网络异常
				downloader.pauseAll();
				Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_LONG).show();
				Intent iError = new Intent(
						"cn.miriria.download.activities.DownloadActivityvrTwo");
				iError.putExtra("type", 7);
				sendBroadcast(iError);
				break;
			case 10: // 移动网络下暂停所有下载
				// Same pause-all and type 7 broadcast as case 7, with a mobile-network toast
				// instead.
				downloader.pauseAll();
				Toast.makeText(this, "当前网络环境为2G/3G,已暂停所有下载，设置可更改下载状态", Toast.LENGTH_LONG).show();
				Intent iNetError = new Intent("cn.miriria.download.activities.DownloadActivityvrTwo");
				iNetError.putExtra("type", 7);
				sendBroadcast(iNetError);
				break;
			default:
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId); 
	}	
}
