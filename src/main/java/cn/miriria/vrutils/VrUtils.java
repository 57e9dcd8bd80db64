/*
 * Static helpers for the app's VR screens. They scan a folder for local video or APK files and
 * build entity lists whose title, size and icon come from a SharedPreferences file named after
 * each file. They also fetch a playlist and resolve it into segment URLs, show toasts, load and
 * save bitmaps, route link strings to detail activities and read small device or stored values. No
 * state is kept between calls. The I/O helpers catch their failures and return 0, null or nothing
 * rather than throw.
 */
package cn.miriria.vrutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.miriria.ui.activity.VrGameDetailActivity;
import cn.miriria.ui.activity.VrGameTableDetailActivity;
import cn.miriria.ui.activity.VrMoiveDetailActivity;
import cn.miriria.ui.fragment.OnValuesChangedListener;
import cn.miriria.utils.AppUtils;

import com.miriria.vr.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class VrUtils {

    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            // If the package lookup fails, the stack trace is printed and the initial 0 is
            // returned.
            versionCode = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 列出Movie文件夹下的视频文件并生成对应的实体类
     */
    @SuppressWarnings("unchecked")
    public static List listVideoFiles(Context context, String moviePath) {
        File[] files = new File(moviePath).listFiles();
        // listFiles gives null when the path is not a readable directory, and in that case the
        // method returns null rather than an empty list, so callers must check for null.
        List infoList = null;
        if (files != null) {

            infoList = new ArrayList();
            for (int i = 0; i < files.length; i++) {
                // Subfolders are skipped, and their contents are never scanned.
                if (files[i].isDirectory()) {
                    continue;
                }
                String fileName = files[i].getName();
                Log.d("VrMoiveInfo==filename==", fileName);
                // Any name with a dot and ending in "ts", case-insensitive and after trimming,
                // matches, so "clip.TS" and "clip.qtts" pass and "shorts" does not.
                if (fileName.trim().toLowerCase().endsWith("ts") && fileName.contains(".")) {
                    MovieInfo info = new MovieInfo();
                    // Cuts at the first dot, so "a.b.ts" gives "a".
                    String filename = fileName.substring(0, fileName.indexOf("."));
                    info.setFileName(filename);

                    // The preferences file is named after the full file name, extension included;
                    // for "clip.ts" that is "clip.ts". The stored title falls back to "clip" when
                    // no "filename" key exists.
                    SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                    String title = preferences.getString("filename", filename);
                    info.setTitle(title);

                    String sizeStr = preferences.getString("size", "");
                    info.setSize(sizeStr);
                    String iconurl = preferences.getString("icon", "");
                    info.setIcon(iconurl);
                    // When no size is stored, the size is computed from the file's byte length
                    // instead.
                    if ("".equals(info.getSize())) {
                        // Any "MB" text is removed from the formatted size.
                        info.setSize(AppUtils.formatSize(files[i].length()).replace("MB", ""));
                    }
                    infoList.add(info);
                }
            }
        }
        return infoList;
    }

    /**
     * Parse播放列表配置文件
     */
    public static List parsePlaylist(String url) {
        // The result holds one URL for each non-comment, non-blank line, in file order; a playlist
        // with no such lines gives an empty list.
        List<String> urls = new ArrayList<String>();
        HttpURLConnection conn = null;
        try {
            URL m3uUrl = new URL(url);
            conn = (HttpURLConnection) m3uUrl.openConnection();
            conn.setRequestMethod("GET");
            // Only the connect timeout is set, so a slow server can still stall the read that
            // follows.
            conn.setConnectTimeout(5000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                BufferedReader bufR = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";
                while ((line = bufR.readLine()) != null) {
                    // Lines that start with "#" are skipped as tags, and empty lines are skipped
                    // too.
                    if (!line.startsWith("#") && line.length() > 0) {
                        // Both "http" and "https" URLs pass through unchanged.
                        if (line.startsWith("http")) {
                            urls.add(line);
                        } else {
                            String lastSegment = url.substring(url.lastIndexOf("/") + 1, url.length());
                            String resultUrl = url.replace(lastSegment, line);
                            urls.add(resultUrl);
                        }
                    }
                }
                inputStream.close();
                return urls;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Disconnecting also closes the stream that a failed read left open.
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached for any non-200 response or any exception, so null means the fetch failed, while
        // an empty list means the playlist had no entries.
        return null;
    }


    /**
     * 展示Toast
     *
     * @param activity 上下文
     * @param msg      信息
     * @param duration 展示时间
     */
    public static void showToast(Activity activity, String msg, long duration) {
        // DelayedToast runs on the UI thread, so its Handler uses the main Looper. Because the
        // toast is shown as LENGTH_LONG, a duration longer than that display time does not keep it
        // up any longer.
        activity.runOnUiThread(new DelayedToast(activity, msg, duration));
    }


    /**
     * 保存图片到文件
     *
     * @param bm 图片
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        String savePath = AppUtils.getDownloadDirectory();
        // There is no separator between the directory and the name, so the download directory
        // string must end with one; for example "/sdcard/dl/" and "cover" give
        // "/sdcard/dl/cover.jpg".
        File f = new File(savePath + picName + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(f);
            // Quality 100 is the highest JPEG setting, which gives the largest file.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置bannericon（数量及选中goust）
     *
     * @param context    上下文
     * @param llViewAdds indicator 容器
     */
    public static void showBannerIndicators(android.content.Context context, android.widget.LinearLayout llViewAdds, int count) {
        // Old indicators are removed first so that repeated calls do not stack up dots. With a
        // null context the container is simply left empty.
        llViewAdds.removeAllViews();
        if (context != null) {
            for (int i = 0; i < count; i++) {
                ImageView iv = new ImageView(context);
                iv.setPadding(8, 0, 0, 0);
                // Only the first dot uses the selected drawable, so a count of 3 gives selected,
                // plain, plain.
                if (i == 0) {
                    iv.setImageResource(R.drawable.binner_show_ico_sel);
                } else {
                    iv.setImageResource(R.drawable.binner_show_ico);
                }
                llViewAdds.addView(iv);
            }
        }
    }

    /**
     * 跳转
     */
    public static void handleLink(Context context, String link, String title, OnValuesChangedListener listener) {
        if (link.contains("video://id=")) {
            String movieIdStr = link.substring(link.indexOf("=") + 1, link.length());
            int movieId = Integer.parseInt(movieIdStr);
            context.startActivity(new Intent(context, VrMoiveDetailActivity.class).putExtra("tag", 0).putExtra("app_id", movieId));

        } else if (link.contains("game://id=")) {
            String gameIdStr = link.substring(link.indexOf("=") + 1, link.length());
            int gameId = Integer.parseInt(gameIdStr);
            context.startActivity(new Intent(context, VrGameDetailActivity.class).putExtra("tag", 0).putExtra("app_id", gameId));

        } else if (link.contains("videoindex")) {
            // listener is used only on this branch, so it may be null for other link types but not
            // for "videoindex" links.
            listener.onDataChanged(1, 0, 0);

        } else if (link.contains("gamelist")) {

            //判断是否带排序标记
            if (link.contains("orderTag")) {
                // This expects the form "…=5&orderTag=2": the category id lies between the first
                // "=" and the "&". The offset of 10 skips the text "&orderTag=", so the order tag
                // here is 2.
                int categoryId = Integer.parseInt(link.substring(link.indexOf("=") + 1, link.indexOf("&")));
                int orderTag = Integer.parseInt(link.substring(link.indexOf("&") + 10, link.length()));
                context.startActivity(new Intent(context, VrGameTableDetailActivity.class)
                        .putExtra("title", title).putExtra("categoryId", categoryId).putExtra("orderTag", orderTag));
            } else {
                // With no order tag, everything after the first "=" is the category id, and the
                // order tag is sent as 0.
                int categoryId = Integer.parseInt(link.substring(link.indexOf("=") + 1, link.length()));
                context.startActivity(new Intent(context, VrGameTableDetailActivity.class)
                        .putExtra("title", title).putExtra("categoryId", categoryId).putExtra("orderTag", 0));
            }

        } else if (link.contains("gamearea")) {   //专区跳转
            // Area links send a groupId instead of a categoryId, with orderTag set to -10. Because
            // "gamelist" is checked first, a link that contains both words goes to the branch
            // above.
            int groupId = Integer.parseInt(link.substring(link.indexOf("=") + 1, link.length()));
            context.startActivity(new Intent(context, VrGameTableDetailActivity.class)
                    .putExtra("title", title).putExtra("groupId", groupId).putExtra("orderTag", -10));
        }

    }


    /**
     * 设置lisview随着控件展开拉长
     */
    public static void fixListViewHeight(ListView listView) {
        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int listViewHeight = 0;
        // A null convertView makes the adapter build a new view for each row, so every row is
        // measured from scratch, which costs time on long lists.
        for (int i = 0; i < adapter.getCount(); i++) {
            // 获取ListView的每一个子项view
            View listItem = adapter.getView(i, null, listView);
            // 测量子项view的宽高，以计算ListView的高度
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            listViewHeight += listItem.getMeasuredHeight();
        }

        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers lie only between rows, which gives count minus 1 of them. For example, 3 rows
        // of 100px with a 2px divider give 304. The ListView must already have layout params, or
        // this throws a NullPointerException.
        params.height = listViewHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    //根据网络地址获取网络图片
    public static Bitmap loadBitmapFromUrl(String url) {
        // The stream is read on the calling thread, so this must run off the main thread, where
        // Android rejects network access. It returns null when the URL is bad, the read fails or
        // the data cannot be decoded.
        Bitmap bmp = null;
        InputStream is = null;
        try {
            URL u = new URL(url);
            is = u.openStream();
            bmp = BitmapFactory.decodeStream(is);

            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;

    }

    //获取WiFi网卡的mac地址
    public static String getMacAddress(Context context) {
        // The address comes from the current Wi-Fi connection info, so the result depends on what
        // the platform reports for it.
        String macAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        return macAddress;
    }

    /**
     * 列出Game文件夹下的apk文件并生成对应的实体类
     */
    @SuppressWarnings("unchecked")
    public static List listApkFiles(Context context, String gamepath) {
        // This works like listVideoFiles but keeps ".apk" files and fills a game entry: the tag is
        // the name before the first dot, so "my.game.apk" gives "my". Name, size, icon and grade
        // come from that file's preferences.
        File[] files = new File(gamepath).listFiles();
        List infoList = null;
        if (files != null) {

            infoList = new ArrayList();
            for (int i = 0; i < files.length; i++) {

                if (files[i].isDirectory()) {
                    continue;
                }
                String fileName = files[i].getName();
                Log.d("VrMoiveInfo==filename==", fileName);
                // The ".apk" suffix guarantees a dot in the name, so the indexOf in the next lines
                // never returns -1.
                if (fileName.trim().toLowerCase().endsWith(".apk")) {
                    VrGameInfo info = new VrGameInfo();
                    String filename = fileName.substring(0, fileName.indexOf("."));
                    info.setTag(filename);

                    SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                    String title = preferences.getString("filename", filename);
                    info.setName(title);

                    String sizeStr = preferences.getString("size", "");
                    info.setSize(sizeStr);
                    String iconurl = preferences.getString("icon", "");
                    info.setIcon(iconurl);
                    String grade = preferences.getString("grade", "");
                    info.setGrade(grade);
                    if ("".equals(info.getSize())) {
                        info.setSize(AppUtils.formatSize(files[i].length()).replace("MB", ""));
                    }
                    infoList.add(info);
                }
            }
        }
        return infoList;
    }

    /**
     * 读取保存的隐藏标记
     */
    public static int getHideFlag(Context context) {
        // The preferences file and the key share the same name, and 0 is returned when nothing has
        // been stored yet.
        SharedPreferences sp = context.getSharedPreferences("whtvr_ishide", Context.MODE_PRIVATE);
        int flag = sp.getInt("whtvr_ishide", 0);
        Log.d("checkIsHide", "getMoiveDetail() returned: " + flag);
        return flag;
    }


    /**
     * 从文件中获得图片
     */
    public static Bitmap loadBitmapFromFile(String path) {
        System.out.println("bitemapdo===" + path);
        Bitmap bm = null;
        try {
            File file = new File(path);
            // The result is null when the file does not exist or cannot be decoded, and any
            // exception is swallowed.
            if (file.exists()) {
                bm = BitmapFactory.decodeFile(path);
            }
        } catch (Exception ex) {
        }

        return bm;
    }

}
