/*
 * Static helpers for an app store client: formatting sizes and speeds, choosing the download
 * directory, mapping a game's download and install state to a sort index, starting APK installs,
 * loading images with Universal Image Loader, creating a launcher shortcut, checking connectivity,
 * listing launchable apps and reading manifest meta-data. The status methods check three sources
 * in a fixed order: the DownloadDao task record first, then the package manager, then the APK file
 * in the download directory. The image option sets and the application context sit in static
 * fields shared by every caller. Each option set is built on its first use and then reused.
 */
package cn.miriria.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.miriria.app.AppStateManager;
import com.miriria.app.WhtApp;
import com.miriria.vr.R;
import cn.miriria.download.db.DownloadDao;
import cn.miriria.download.db.DownloadEntity;
import cn.miriria.view.ConfirmDialog;
import cn.miriria.vrutils.VrGameInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用工具类。
 * 
 */
public class AppUtils {

	// 异步加载显示图片的类，单例
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	// 设置游戏图标展示的参数
	private static DisplayImageOptions iconDisplayOptions;
	// 设置精选图片展示的参数
	private static DisplayImageOptions shuffleDisplayOptions;
	// 设置详情顶部图片展示的参数
	private static DisplayImageOptions detailDisplayOptions;

	/**
	 * Holds the dialog from the latest showNoNetworkDialog call; each call replaces it.
	 */
	static ConfirmDialog networkDialog;

	/** 获取app上线文环境 */
	private static Context appContext = WhtApp.getContext();

	/**
	 * 字节数转换格式
	 */
	public static String formatSize(long size) {
		// Integer division drops partial kilobytes, so 1536 bytes gives temp 1 and the result
		// "1KB"; anything under 1024 KB is shown in whole KB.
		long temp = size / 1024;
		if (temp < 1024) {
			return temp + "KB";
		}
		// Rounds to one decimal: 5,000,000 bytes gives temp 4882, mb about 4.768, round(47.68) =
		// 48, and the result "4.8MB".
		float mb = temp / 1024f;
		return Math.round(mb * 10) / 10f + "MB";
	}

	/**
	 * 字节数转换格式
	 */
	public static String formatFileSize(long size) {
		// One decimal place is always printed and the thresholds are powers of 1024, so 1536 gives
		// "1.5K" and 500 gives "500.0B".
		DecimalFormat format = new DecimalFormat("#.0");
		if (size < 1024) {
			return format.format((double) size) + "B";
		} else if (size < 1048576) {
			return format.format((double) size / 1024) + "K";
		} else if (size < 1073741824) {
			return format.format((double) size / 1048576) + "M";
		}
		// Every size from 1 GiB upward uses G, since there is no larger unit.
		return format.format((double) size / 1073741824) + "G";
	}

	/**
	 * 下载速度转换格式。The speed is DownloadTask.getNetworkSpeed(), bytes per millisecond, so it is
	 * turned into bytes per second first; for example 1536 gives "1.5M/s".
	 */
	public static String formatSpeed(long speed) {
		return formatFileSize(speed * 1000) + "/s";
	}

	/*
	 * 获取下载路径 如果SD卡可用：SD卡路径 SD卡不可用：应用私有目录wht
	 */
	public static String getDownloadDir(Context context) {
		// On external storage the returned path ends in a slash and the folder is created if
		// absent, so callers append a file name directly.
		String dir = null;
		// 判断SD卡是否可用
		if (isExternalStorageMounted()) {
			dir = Environment.getExternalStorageDirectory().getPath()
					+ "/wht/download/";
			File downloadPath = new File(dir);
			if (!downloadPath.exists()) {
				downloadPath.mkdirs();
			}
		} else {
			// Without external storage, Context.getDir returns an app-private directory for the
			// name "wht" and creates it if needed.
			File downloadPath = context.getDir("wht",
					Context.MODE_WORLD_READABLE);
			dir = downloadPath.getPath()
					+ "/";
			if (!downloadPath.exists()) {
				downloadPath.mkdirs();
			}
		}
		// Both branches return a path ending in "/".
		return dir;
	}

	/*
	 * 获取下载路径（使用应用上下文） 如果SD卡可用：SD卡路径 SD卡不可用：应用私有目录wht
	 */
	public static String getDownloadDirectory() {
		// Follows the same rules as getDownloadDir but uses the application context captured when
		// the class loaded. It needs no caller context, and the status methods use it to find
		// downloaded APKs.
		String dir = null;
		// 判断SD卡是否可用
		if (isExternalStorageMounted()) {
			dir = Environment.getExternalStorageDirectory().getPath()
					+ "/wht/download/";
			File downloadPath = new File(dir);
			if (!downloadPath.exists()) {
				Log.i("Utils", "\u521b\u5efa\u5728SD\u5361");
				downloadPath.mkdirs();
			}
		} else {
			Log.i("Utils", "\u65e0SD\u5361");
			File downloadPath = appContext.getDir("wht",
					Context.MODE_WORLD_READABLE);
			dir = downloadPath.getPath() + "/";
			Log.i("Utils", downloadPath.getAbsolutePath());
			if (!downloadPath.exists()) {
				Log.i("Utils", "\u521b\u5efa\u5728/data/data/com.miriria.vr/wht");
				downloadPath.mkdirs();
			}
		}
		return dir;
	}


	/**
	 * 判断SD卡是否可用
	 */
	public static boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	/**
	 * 判断是否安装某个app
	 * 
	 * @param context
	 * @param packageName
	 * @return 已安装返回true
	 */
	public static boolean isPackageInstalled(Context context,
			String packageName) {
		// getPackageInfo throws NameNotFoundException when the package is absent, and that is the
		// only way to get false; any other exception propagates.
		boolean result = true;
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}

		return result;
	}
	/** 
	 * 得到屏幕的分辨率
	 * @param context
	 * @return 1,320x480
	 * 			4,其它分辨率
	 * 			5,1080x1920
	 */
	public static int getScreenResolutionLevel(Context context) {
		// The context must be an Activity, otherwise the cast fails.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		WsfLog.error("屏幕分辨率，宽："+width+"；高："+height);
		int level = 4;
		// Only exact pixel sizes match, so a 1920x1080 landscape screen or a 1080x1800 screen
		// falls through to level 4.
		if (width == 1080 && height == 1920) {
			level = 5;
		}else if (width == 320 && height == 480) {
			level = 1;
		}
		return level;
	}
	/*
	 * 获取应用下载路径 如果SD卡可用：SD卡路径 SD卡不可用：返回null
	 */
	public static String getExternalDownloadPath() {
		// Unlike the directory getters, this path has no trailing slash and the folder is not
		// created.
		String dir = null;
		// 判断SD卡是否可用
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = Environment.getExternalStorageDirectory().getPath()
					+ "/wht/download";
		} else {
			dir = null;
		}
		return dir;
	}

	/*
	 * 刷新下载状态
	 */
	public static void updateDownloadStatus(Context context, VrGameInfo vrGame) {
		// The sort index drives the game's button state: 2 paused, 1 downloading or failed, 5
		// installed (open), 3 APK present (install), 0 download again. A null game is left alone.
		if (vrGame == null) {
			return;
		}
		String apkName = vrGame.getName();
		System.out.println("ooodjfkjdkf==="+vrGame.getPackageName());
		// This branch runs when notExistsByUrl returns false. If findTaskByUrl also finds nothing,
		// the sort index is left as it was.
		if (!DownloadDao.getInstance(context).notExistsByUrl(vrGame.getDownUrl())) {
			DownloadEntity downloadEntity = DownloadDao.getInstance(context)
					.findTaskByUrl(vrGame.getDownUrl());
			if (downloadEntity != null) {
				// Download state 2 marks a paused task, and every other stored state maps to index
				// 1.
				int state = Integer.valueOf(downloadEntity.getDownloadState());
				if (state == 2) {// 已经暂停的
					vrGame.setSortIndex(2);
				} else {// 下载时和下载出错的
					vrGame.setSortIndex(1);
				}
			}
		} else {// 应用已下载
			// The package name checked here comes from getPackageName(). An installed package wins
			// over a file lying on disk.
			if (isPackageInstalled(context, vrGame.getPackageName())) {// 应用已安装
				System.out.println("timetinik====2==");
				vrGame.setSortIndex(5);// 打开
			} else {
				// The file name is the game name plus ".apk", so a game named "Foo" is looked up
				// as Foo.apk in the download directory.
				File apkFile = new File(getDownloadDirectory() + apkName+".apk");// 加上文件扩展名
				if (apkFile.exists()) {
					vrGame.setSortIndex(3);// 安装
				} else {
					vrGame.setSortIndex(0);// 重新下载
				}
			}
		}
	}
	
	/** 如果本地已经下载了该应用，则需要刷新view */
	public static void checkDownloadStatus(Context context, VrGameInfo vrGame) {
		// Uses the same decision order and index values as updateDownloadStatus.
		if (vrGame != null) {
			String apkName = vrGame.getName();
			// 去数据库查找
			if (!DownloadDao.getInstance(context).notExistsByUrl(vrGame.getDownUrl())) {
				System.out.println("nvrkkd===Dao");
				DownloadEntity downloadEntity = DownloadDao.getInstance(context)
						.findTaskByUrl(vrGame.getDownUrl());
				if (downloadEntity != null) {
					int state = Integer.valueOf(downloadEntity.getDownloadState());
					if (state == 2) {
						vrGame.setSortIndex(2);
					} else { // 下载时和下载出错的
						vrGame.setSortIndex(1);
					}
				}
			} else {
				boolean isInstallApk = isPackageInstalled(context,vrGame.getPackageName());
				if (isInstallApk) {
					System.out.println("nvrkkd===isInstallApk");
					vrGame.setSortIndex(5);
				} else {
					// Here the file is looked up under the bare game name, with no extension
					// added.
					File apkFile = new File(getDownloadDirectory() + apkName);
					if (apkFile.exists()) {
						System.out.println("nvrkkd===exists");
						vrGame.setSortIndex(3);
					} else {
						System.out.println("nvrkkd===000");
						vrGame.setSortIndex(0);// 重新下载
					}
				}
			}
		}
	}

	/*
	 * 安装下载好的应用
	 */
	public static void installApk(Context context, String apkpath, Handler mHandler, String packageName) {
		WsfLog.debug("安装应用包路径：" + apkpath);
		// FLAG_ACTIVITY_NEW_TASK lets the installer be started from a non-Activity context such as
		// the application context.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		// The file URI together with the APK MIME type routes the intent to the system package
		// installer.
		intent.setDataAndType(Uri.fromFile(new File(apkpath)),"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	/*
	 * 安装下载好的应用
	 */
	public static void installApk(Context context,String apkpath) {
		// Builds the same intent as the four-argument overload.
		WsfLog.debug("安装应用包路径：" + apkpath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(new File(apkpath)),"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/** 设置图片 */
	public static void displayGameIcon(final ImageView imageView, String url) {
		// The options are built on the first call and reused by every later icon load. One default
		// drawable covers loading, an empty URL and failure, and corners are rounded with a radius
		// of 40.
		if (iconDisplayOptions == null) {

			iconDisplayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.game_default_icon) // 加载图片时显示的图片
					.showImageForEmptyUri(R.drawable.game_default_icon) // 空图片链接时显示的图片
					.showImageOnFail(R.drawable.game_default_icon) // 加载失败时显示的图片
					.cacheInMemory(true) // 缓存到内存
					.cacheOnDisk(true)// 缓存到磁盘
					.considerExifParams(true)// 根据图片的Exif信息处理旋转
					.displayer(new RoundedBitmapDisplayer(40)) // 设置圆角
					.build(); // 创建config
		}
		// displayImage loads asynchronously: the view shows the placeholder until the bitmap
		// arrives from memory, disk or the network.
		imageLoader.displayImage(url, imageView, iconDisplayOptions);
	}

	/** 设置精选图片 */
	public static void displayShuffleImage(final ImageView imageView, String url) {
		if (shuffleDisplayOptions == null) {
			// EXACTLY_STRETCHED scales the decoded image to the view's size, and RGB_565 uses 2
			// bytes per pixel instead of 4.
			shuffleDisplayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.recommended_shuffling_default) // 加载图片时显示的图片
					.showImageForEmptyUri(R.drawable.recommended_shuffling_default) // 空图片链接时显示的图片
					.showImageOnFail(R.drawable.recommended_shuffling_default) // 加载失败时显示的图片
					.cacheInMemory(true) // 缓存到内存
					.cacheOnDisk(true)// 缓存到磁盘
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565) // 使用RGB_565减少内存占用
					.build(); // 创建config
		}
		imageLoader.displayImage(url, imageView, shuffleDisplayOptions);
	}

	/** 设置详情顶部图片 */
	public static void displayDetailImage(final ImageView imageView, String url) {
		if (detailDisplayOptions == null) {
			// Built lazily like the other option sets, but with no rounded corners and no forced
			// scale type.
			detailDisplayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(
							R.drawable.detail_app_big_image_background) // 加载图片时显示的图片
					.showImageForEmptyUri(
							R.drawable.detail_app_big_image_background) // 空图片链接时显示的图片
					.showImageOnFail(
							R.drawable.detail_app_big_image_background) // 加载失败时显示的图片
					.cacheInMemory(true) // 缓存到内存
					.cacheOnDisk(true)// 缓存到磁盘
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build(); // 创建config
		}
		imageLoader.displayImage(url, imageView, detailDisplayOptions);
	}

	/**
	 * 判断桌面快捷方式是否已经创建了
	 */
	public static boolean isShortcutCreated(Context context) {
		// The flag stays false until createShortcut stores true in the same "wht" preferences
		// file.
		SharedPreferences prefs = context.getSharedPreferences("wht",
				Context.MODE_PRIVATE);
		boolean result = prefs.getBoolean("shortcut", false);
		Log.d("zhangsan", "result   =" + result);
		return result;
	}

	/**
	 * 创建桌面快捷方式
	 */
	public static void createShortcut(Activity activity) {
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		SharedPreferences prefs = activity.getSharedPreferences("wht",Context.MODE_PRIVATE);
		// The flag is committed before the broadcast is sent, so it reads true even if the
		// launcher never adds the shortcut.
		prefs.edit().putBoolean("shortcut", true).commit();
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,activity.getString(R.string.app_name));
		// duplicate=false asks the launcher not to add a second shortcut with the same name.
		shortcutIntent.putExtra("duplicate", false);
		ComponentName comp = new ComponentName(activity.getPackageName(),activity.getLocalClassName());

		// The shortcut's launch intent targets the calling activity's class within its own
		// package.
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setComponent(comp)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
		Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(activity, R.drawable.wht_market_logo);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		Settings.System.putInt(activity.getContentResolver(), "wht_shortcut",Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		activity.sendBroadcast(shortcutIntent);
	}

	/**
	 * 设备是否可以上网
	 */
	public static boolean isNetworkAvailable(Context context) {

		boolean flag = false;

		// A null context reports no network instead of throwing.
		if (context == null) {
			flag = false;
		} else {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 没有移动网络或WIFI的设备上返回null
			NetworkInfo mobileInfo = connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
			NetworkInfo wifiInfo = connectivity.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
			// Mobile is checked before Wi-Fi, and CONNECTING counts as available, so a link still
			// being set up returns true. Other network types, such as Ethernet, are never
			// consulted.
			if (mobile != null
					&& (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)) {
				flag = true;
				return flag;
			}
			if (wifi != null
					&& (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)) {
				flag = true;
				return flag;
			}
		}

		return flag;
	}

	/**
	 * 设备的移动网络是否已连接或正在连接
	 */
	public static boolean isMobileNetworkConnected(Context context) {
		boolean result = false;
		try {
			ConnectivityManager conManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// On a device without a mobile network, getNetworkInfo returns null; the resulting
			// exception is caught and reported as false.
			result = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.isConnectedOrConnecting();
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 显示没有网络时的对话框
	 * 
	 * @param context
	 */
	public static void showNoNetworkDialog(final Context context) {
		// The dialog text and button label are fixed here, and the context is handed to the
		// settings button's listener.
		networkDialog = new ConfirmDialog(context,
				"您的手机未连接任何网络", "设置",
				new SettingsButtonListener(context),
				R.style.dialog);
		// 点击对话框外部不消失
		networkDialog.setCanceledOnTouchOutside(false);
		// Outside touches are disabled and KeyConsumer swallows every key, back included, so the
		// user cannot dismiss the dialog by touching outside it or pressing back.
		networkDialog.setOnKeyListener(new KeyConsumer());
		networkDialog.show();
	}

	/**
	 * @param context
	 * @return 可从桌面启动的已安装app列表
	 */
	public static List getInstalledLaunchableApps(final Context context) {
		// Allows up to nine attempts, with count running 0 through 8; any exception starts a fresh
		// attempt.
		boolean success = false;
		List packageinfo = null;
		int count = 0;
		// 失败时重试，最多尝试9次
		while (!success && (count <= 8)) {
			try {
				// Creating a new list for each attempt discards whatever a failed attempt had
				// collected.
				packageinfo = new ArrayList();
				// 获得包管理器
				PackageManager pm = context.getPackageManager();
				// 查询所有已安装的app
				List<PackageInfo> installedInfoList = pm.getInstalledPackages(0);
				// 查询所有可从桌面启动的app
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				List<ResolveInfo> activities = pm.queryIntentActivities(mainIntent, 0);
				System.out.println("==packageinfo==11" + activities.size());
				// A package is added once for each launcher activity it has, so an app with two
				// launcher entries appears twice.
				for (PackageInfo pi : installedInfoList) {
					// 查询可启动的app中是否有已安装的app
					for (int i = 0; i < activities.size(); i++) {
						if (activities.get(i).activityInfo.packageName.equals(pi.packageName)) {
							packageinfo.add(pi);
						}
					}

				}
				// AppStateManager receives the list before success is set, so an exception thrown
				// here also triggers a retry.
				AppStateManager.getInstance().setItems(packageinfo);
				success = true;
			} catch (final Exception e) {

				success = false;
				count++;
			}
		}
		// If all nine attempts fail, this is the list from the last attempt: possibly partly
		// filled, but never null.
		return packageinfo;
	}

	/** 获取手机机器码 */
	public static String getDeviceImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	/**
	 * 读取配置文件节点
	 * 
	 * @param name
	 *            节点的名字
	 * @return 节点的值
	 */
	private static String readMetaData(String name) {
		// Reads the meta-data entries from this app's own manifest through the captured
		// application context.
		PackageManager pkgMgr = appContext.getPackageManager();
		ApplicationInfo appInfo;
		Object ret = null;
		try {
			appInfo = pkgMgr.getApplicationInfo(appContext.getPackageName(),
					PackageManager.GET_META_DATA);
			if ((appInfo != null) && (appInfo.metaData != null)) {
				// Bundle values keep their parsed type, so a numeric value comes back as an
				// Integer; the toString below turns any type into text.
				ret = appInfo.metaData.get(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Failing to find the app's own package is treated as fatal, not as a missing key.
			throw new RuntimeException(
					"Could not read the name in the manifest file.", e);
		}
		// A missing key gives null, so that getMetaData returns its default.
		if (ret == null) {
			return null;
		}
		return ret.toString();
	}

	/**
	 * 获取配置文件节点
	 * 
	 * @param name
	 *            节点的名字
	 * @param defaultValue
	 *            默认值
	 * @return 节点的值
	 */
	public static String getMetaData(String name, String defaultValue) {
		// An empty string counts as a present value and is returned as is; only an absent key
		// falls back to the default.
		String metaValue = readMetaData(name);
		if (metaValue != null)
			return metaValue;
		return defaultValue;
	}

}
