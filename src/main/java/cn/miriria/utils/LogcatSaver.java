/*
 * Starts a logcat process that writes the device log, with timestamps, to a new file named from
 * fname and the current time, in the form name_yyMMdd_HHmmss.txt.
 */
package cn.miriria.utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logcat保存到文件工具类
 */

public class LogcatSaver {
    private static String logcatCommand = "logcat -v time -f ";

    public static void saveLogcat(String fpath, String fname) {
        SimpleDateFormat df = new SimpleDateFormat("yyMMdd_HHmmss");
        String filename = fname + "_" + df.format(new Date()) + ".txt";
        new File(fpath).mkdirs();
        try {
             // fpath is placed directly in front of the file name with no separator added; exec
             // returns at once while logcat keeps writing.
             Runtime.getRuntime().exec(logcatCommand + fpath + filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
