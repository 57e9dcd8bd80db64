/*
 * Picks and prepares the file that a downloaded APK is saved to, named from the given file name
 * plus ".apk". It prefers a wht/download folder on mounted external storage and otherwise uses the
 * directory from AppUtils.getDownloadDir. Either way it creates an empty file if none exists and
 * records it in the static apkFile, which the download and install steps later read.
 */
package cn.miriria.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class ApkStorage {
    /**
     * Set only in the external-storage branch.
     */
    public static File downloadDir = null;
    public static File apkFile = null;

    public static String getApkPath(String fileName,Context context) {
        String str = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            downloadDir = new File(Environment.getExternalStorageDirectory() + "/wht/download");
            // For fileName "Player" this gives <external>/wht/download/Player.apk; a null fileName
            // becomes "null.apk".
            apkFile = new File(downloadDir + "/" + fileName + ".apk");
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            if (!apkFile.exists()) {
                try {
                    apkFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            str = apkFile.getPath();
        } else {
             String dirPath = AppUtils.getDownloadDir(context);
             apkFile = new File(dirPath + "/" + fileName + ".apk");
             if (!apkFile.exists()) {
                 try {
                     apkFile.createNewFile();
                 } catch (IOException e) {
                     e.printStackTrace();
                 }
             }
            str = apkFile.getPath();
        }
        return str;

    }
}
