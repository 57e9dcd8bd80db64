/*
 * Static checks and sizing for external storage, plus creation of the download directory, whose
 * path is fixed when the class loads.
 */
package cn.miriria.download.util;

import android.os.Environment;
import android.os.StatFs;

import cn.miriria.utils.AppUtils;

import java.io.File;

/**
 * 此类主要检查下载存储空间内容
 */
public class StorageUtils {
	private static final String externalRoot = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/";

	public static final String downloadDir = AppUtils.getDownloadDirectory();


	/**
	 * 检查SD卡是否已挂载
	 */
	public static boolean isStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 返回sd卡可用空间的大小
	 */
	public static long getAvailableSize() {
		File path = Environment.getExternalStorageDirectory();
		String pathnew = path.toString();
		StatFs stat = null;
		long blockSize = 0;
		long availableBlocks = 0;
		// If StatFs throws, both values stay 0 and the result is 0. Example: 1000 free blocks of
		// 4096 bytes gives 4096000 bytes.
		try {
			stat = new StatFs(pathnew);
			availableBlocks = stat.getAvailableBlocks();
			blockSize = stat.getBlockSize();
		} catch (RuntimeException e) {
		}
		return availableBlocks * blockSize;
	}

	/**
	 * 判断是否有可用的SD卡
	 */
	public static boolean isStorageReady() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 创建下载目录
	 */
	public static void createDownloadDir() {
		File dir = new File(downloadDir);
		// Runs mkdirs when the path is missing or is not a directory.
		if (!dir.exists() || !dir.isDirectory())
			dir.mkdirs();
	}

}
