/*
 * Thin wrappers over android.util.Log that write each message at the named level under the fixed
 * tag "wsf", so callers can filter on that one tag.
 */
package cn.miriria.utils;

public class WsfLog {

    /**
     * 信息的输出
     */
    public static void info(String info) {
        android.util.Log.i("wsf", info);
    }

    /**
     * 错误
     */
    public static void error(String error) {
        android.util.Log.e("wsf", error);
    }

    /**
     * 调试
     */
    public static void debug(String debug) {
        android.util.Log.d("wsf", debug);
    }

    /**
     * 注意
     */
    public static void warn(String warn) {
        android.util.Log.w("wsf", warn);
    }

    /**
     * 冗长，所有的
     */
    public static void verbose(String verb) {
        android.util.Log.v("wsf", verb);
    }
}
