/*
 * Static helpers for naming download files and reading connectivity; isDownloadAllowed combines
 * the mobile-only check with a stored user preference.
 */
package cn.miriria.download.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/**
 * 此类主要检查网络相关
 * 
 */
public class NetworkUtils {
	
	/**
	 * 根据给出的文件名，生成下载文件名；文件名为空时使用随机名
	 */
	public static String buildFileName(String fileName) {
        // Example: "movie" becomes "movie.qtts"; a null name becomes a random UUID plus ".qtts".
        if (fileName != null) {
            fileName = fileName + ".qtts";
        }

        if (fileName == null || "".equals(fileName.trim())) {
            fileName = UUID.randomUUID() + ".qtts";
        }
        return fileName;
    }

	/**
	 * "检查是否有可用网络", "检查有连接的网络", "检查网络状态"
	 * 
	 * @return 如果网络连接或正在连接就返回true ，否则返回false；
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			if (netInfo != null) {
				// Stops at the first network that is connected or connecting; a null manager or
				// null list gives false.
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
							|| netInfo[i].getState() == NetworkInfo.State.CONNECTING) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 判断是否只连接了移动网络（移动网络已连接且WIFI未连接）
	 */
	public static boolean isOnlyMobileConnected(Context context){
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A missing or disconnected wifi entry counts as not connected, so this is true whenever
		// mobile is the only network up.
		if(mobile != null && mobile.isConnected() && (wifi == null || !wifi.isConnected())){
			return true;
		}else{
			return false;
		}
	}

	public static boolean isDownloadAllowed(Context context){
		if(!isOnlyMobileConnected(context)){
			return true;
		}else{
			SharedPreferences pref = context.getSharedPreferences("netconneted", Context.MODE_PRIVATE);
			// On mobile only, downloads need the stored "isNetDown" value to be 1; an unset value
			// reads 0 and blocks them.
			boolean isAllow = pref.getInt("isNetDown", 0) == 1;
			return isAllow;
		}
	}

}
