/*
 * Measures and clears the app's cache folders. getTotalCacheSize sums the internal cache folder
 * and, when external storage is mounted, the external cache folder by recursing through
 * getFolderSize. It then turns the byte count into text with formatFileSize. clearAllCache deletes
 * the same two folders through the recursive deleteDirectory.
 */
package cn.miriria.vrutils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {

    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long
     */
    public static long getFolderSize(File file) {
        // Recurses into subfolders and adds plain file lengths. Any exception, such as listFiles
        // returning null for a non-folder or unreadable path, is printed, and the size summed so
        // far is returned.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 per step and picks the first unit whose value is below 1024, rounded half-up
     * to two decimals; anything under 1024 bytes gives 0K. Example: 1536 bytes gives kb 1.5 and so
     * 1.50KB, and 5242880 bytes gives mb 5 and so 5.00MB.
     */
    public static String formatFileSize(double fileS) {
        String fileSizeString;
        double kb = fileS / 1024;

        if (kb < 1) {
            fileSizeString = "0K";
        } else {
            double mb = kb / 1024;
            if (mb < 1) {
                //kB
                BigDecimal b = new BigDecimal(Double.toString(kb));
                fileSizeString = b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double gb = mb / 1024;
                if (gb < 1) {
                    BigDecimal b = new BigDecimal(Double.toString(mb));
                    fileSizeString = b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double tb = gb / 1024;
                    if (tb < 1) {
                        BigDecimal b = new BigDecimal(Double.toString(gb));
                        fileSizeString = b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        // Unlike the smaller units, the TB value goes to BigDecimal as a double
                        // directly rather than through Double.toString, so it holds the exact
                        // binary value before rounding.
                        BigDecimal b = new BigDecimal(tb);
                        fileSizeString = b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }
        return fileSizeString;
    }

    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }

        return formatFileSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDirectory(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes children depth-first and returns false at the first child that fails to delete. A
     * plain file skips the loop and is deleted directly, and null returns false. The folder itself
     * goes last, so clearAllCache removes the cache folders themselves, not only their contents.
     */
    private static boolean deleteDirectory(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            //递归删除目录中的子目录下
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDirectory(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir != null && dir.delete();
    }
}
