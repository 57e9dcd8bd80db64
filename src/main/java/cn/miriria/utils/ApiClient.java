/*
 * Wraps one remote JSON API plus the local search-history and app-list tables. Every public
 * network method follows the same sequence. It builds a JSON request with plat 1, the app version
 * code, ChannelConfig.channelId and call-specific fields, then AES-encrypts it with the shared
 * secret. It POSTs the result as action=<name>&data=<ciphertext> through openPostConnection and,
 * on HTTP 200, reads the body with readStream, decrypts it and maps the JSON into model objects,
 * often through the shared parse helpers. JSON and IO failures are printed and the method returns
 * whatever its result variable holds at that point, while exceptions declared by the AES calls
 * reach the caller.
 */
package cn.miriria.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import cn.miriria.channel.ChannelConfig;
import cn.miriria.db.AppListDBHelper;
import cn.miriria.db.SearchDBHelper;
import cn.miriria.model.AppSummary;
import cn.miriria.vrutils.MovieChildInfo;
import cn.miriria.vrutils.MovieCommentListInfo;
import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.MovieTableInfo;
import cn.miriria.vrutils.ProjectInfo;
import cn.miriria.vrutils.SearchInfo;
import cn.miriria.vrutils.VrBannerInfo;
import cn.miriria.vrutils.VrGameInfo;
import cn.miriria.vrutils.VrGameTableInfo;
import cn.miriria.vrutils.VrMovieComment;
import cn.miriria.vrutils.VrMovieDetailInfo;
import cn.miriria.vrutils.VrUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly everything here is static and shares only the secret field. The single object handed out
 * by getInstance exists for the database methods at the end of the class, which are the only
 * instance methods.
 */
public class ApiClient {
    // AES key for request and response payloads
    private static String secret="REPLACE_WITH_KEY";
    /**
     * Filled on the first getInstance call and never cleared afterwards.
     */
    private static ApiClient instance = null;

    /**
     * Posts a comment for the item with the given id and returns the server's integer result
     * field. The result is 0 when the status is not 200 or when reading or JSON parsing fails. The
     * posting name is the device model and the user id is fixed at 0.
     */
    public static int sendComment(final Activity ctx, final int id,
                                  final String content) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // The version code and channel id go into every request body built in this class,
        // alongside the fixed plat value 1.
        int versionCode = VrUtils.getVersionCode(ctx);
        int channelId = ChannelConfig.channelId;
        // Stays 0 unless a 200 response decrypts and holds an integer under the result key.
        int result=0;
        // The comment author's name is the device model string, not an account name.
        String uname=android.os.Build.MODEL;
        String jsonString = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            jsonObject.put("id", id);
            // commentType 1 is also the value getCommentList sends, so comments posted here are of
            // the same type that list reads back.
            jsonObject.put("commentType", 1);
            jsonObject.put("content", content);
            jsonObject.put("uname", uname);
            jsonObject.put("uid",0);
            jsonString = jsonObject.toString();
            Log.d("getMoiveComment22",jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URL url = null;
        try {
            // All requests go to this single endpoint; only the action value in the body tells the
            // server which operation to run.
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String action="addComment";
        // The JSON text is encrypted as a whole, so the server sees only the action name in clear
        // form.
        String data = AesUtils.encryptAes(jsonString, secret);
        StringBuffer param = new StringBuffer();
        // Produces a form-style body such as action=addComment&data=<ciphertext>, which
        // openPostConnection writes as UTF-8 bytes.
        param.append("action").append("=").append(action).append("&")
                .append("data").append("=").append(data);
        // The body has already been sent when this returns; the getResponseCode call below is
        // where the method waits for the server's answer.
        HttpURLConnection urlConn = openPostConnection(url, param);
        try {
            // Only status 200 leads to parsing; any other status leaves result at its default and
            // skips reading the body.
            if (urlConn.getResponseCode()==HttpURLConnection.HTTP_OK) {
                String response = readStream(urlConn.getInputStream());
                try {
                    // Only JSONException is caught in this block and only IOException around it,
                    // so an exception declared by decryptAes leaves the method through its throws
                    // clause instead of returning 0.
                    String newResponse= AesUtils.decryptAes(response, secret);
                    JSONObject jsonResult = new JSONObject(newResponse);
                    if(jsonResult!=null){
                        // getInt throws JSONException when the key is missing or not numeric; that
                        // is caught below and the method returns 0.
                        result=jsonResult.getInt("result");
                    }
                    Log.d("getMoiveComment", result+"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends a feedback report and returns the server's result field, or 0 on a non-200 status or a
     * read or parse failure. Unlike the report methods below, the caller supplies the phone model,
     * API level and user name rather than having them read from the device here.
     */
    public static int sendFeedback(Activity ctx, List typeList, String phoneModel, String content, String contact, String uname,String apiLevel)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        int versionCode = VrUtils.getVersionCode(ctx);
        int channelId = ChannelConfig.channelId;
        int result=0;
        String jsonString = null;
        try {
            JSONArray jsonArray=new JSONArray();
            // Copies typeList into a JSONArray in index order, so position i in the list becomes
            // position i in typeIds; an empty list sends an empty array.
            for(int i=0; i<typeList.size();i++){
                jsonArray.put(i,typeList.get(i));
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            jsonObject.put("typeIds", jsonArray);
            jsonObject.put("model", phoneModel);
            jsonObject.put("contact", contact);
            jsonObject.put("content", content);
            jsonObject.put("uname", uname);
            jsonObject.put("uid", 0);
            // apiLevel is sent unchanged under systemApiVer, the same key the report methods fill
            // from Build.VERSION.RELEASE.
            jsonObject.put("systemApiVer",apiLevel);
            jsonString = jsonObject.toString();
            Log.d("hahahah", jsonString.toString()+"+++");
        } catch (JSONException e) {
            e.printStackTrace();

        }
        URL url = null;
        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String action="addFeedback";
        String data = AesUtils.encryptAes(jsonString, secret);
        StringBuffer param = new StringBuffer();
        // Same body layout as every other call, here with action addFeedback.
        param.append("action").append("=").append(action).append("&")
                .append("data").append("=").append(data);
        HttpURLConnection urlConn = openPostConnection(url, param);
        try {
            if (urlConn.getResponseCode()==HttpURLConnection.HTTP_OK) {
                String response = readStream(urlConn.getInputStream());
                try {
                    // The response must decrypt to a JSON object text; a plain error page or empty
                    // body leads to JSONException, and 0 is returned.
                    String newResponse= AesUtils.decryptAes(response, secret);
                    JSONObject jsonResult = new JSONObject(newResponse);

                    if(jsonResult!=null){
                        Log.d("haha", "getMoiveDetail() returned: "+jsonResult);
                        // The result key is the only value read from the feedback response;
                        // anything else the server sends is ignored after logging.
                        result=jsonResult.getInt("result");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reports a download event for one item and returns the server's result field, defaulting to
     * 0. The type argument is sent as categoryType, and downStatus and downPos are passed through
     * unchanged for the server to interpret.
     */
    public static int reportDownload(Context ctx, int type, int id,
                                     int downStatus, int downPos) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        URL url = null;
        int result=0;
        // MAC address, IMEI-based unique id, device model and OS release string are collected here
        // so each download report identifies the device without the caller supplying them.
        String mac = VrUtils.getMacAddress(ctx);
        String uniqueId = AppUtils.getDeviceImei(ctx);
        int versionCode = VrUtils.getVersionCode(ctx);
        int channelId = ChannelConfig.channelId;
        String model = android.os.Build.MODEL;
        // Build.VERSION.RELEASE is the user-visible Android version string, not the numeric SDK
        // level.
        String systemApiVer = Build.VERSION.RELEASE;
        String jsonString = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            jsonObject.put("categoryType", type);
            jsonObject.put("id", id);
            jsonObject.put("mac", mac);
            jsonObject.put("uniqueId", uniqueId);
            jsonObject.put("downStatus", downStatus);
            jsonObject.put("downPos", downPos);
            jsonObject.put("model", model);
            jsonObject.put("systemApiVer", systemApiVer);
            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the plain JSON before encryption, so the log shows exactly what the server
        // receives.
        Log.d("MovieStat",jsonString.toString());
        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // downloadLog is the action name the server dispatches on; the JSON layout above must
        // match what that action expects.
        String action ="downloadLog";
        String data = AesUtils.encryptAes(jsonString, secret);
        StringBuffer param = new StringBuffer();
        param.append("action").append("=").append(action).append("&")
                .append("data").append("=").append(data);

        // The POST completes before the response code is read; read and connect timeouts set in
        // openPostConnection bound how long this blocks.
        HttpURLConnection urlConn = openPostConnection(url, param);

        try {
            if (urlConn.getResponseCode()==HttpURLConnection.HTTP_OK) {
                String response = readStream(urlConn.getInputStream());

                try {
                    String newResponse= AesUtils.decryptAes(response, secret);
                    JSONObject jsonResult = new JSONObject(newResponse);
                    if(jsonResult!=null){
                        Log.d("MovieStat", jsonResult.toString());
                        // A missing result key is caught as JSONException and the method returns
                        // 0, the same value as any other failure.
                        result=jsonResult.getInt("result");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reports a video view event and returns the server's result field, or 0 on failure. It
     * carries the same device identifiers as reportDownload, with timeStamp sent as viewTime and
     * type sent as viewStatus; the caller decides the time unit.
     */
    public static int reportVideoView(Context ctx, int id, long timeStamp,
                                      int type) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        URL url = null;
        int result=0;
        String mac = VrUtils.getMacAddress(ctx);
        String uniqueId = AppUtils.getDeviceImei(ctx);
        int versionCode = VrUtils.getVersionCode(ctx);
        int channelId = ChannelConfig.channelId;
        String model = android.os.Build.MODEL;
        String systemApiVer = Build.VERSION.RELEASE;
        String jsonString = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            jsonObject.put("id", id);
            jsonObject.put("mac", mac);
            jsonObject.put("uniqueId", uniqueId);
            // viewTime is put as a long, so large millisecond values stay exact in the JSON.
            jsonObject.put("viewTime", timeStamp);
            jsonObject.put("viewStatus", type);
            jsonObject.put("model", model);
            jsonObject.put("systemApiVer", systemApiVer);
            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("MovieStat",jsonString.toString());
        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // videoViewLog is a separate server action from downloadLog even though the payloads share
        // most keys.
        String action ="videoViewLog";
        String data = AesUtils.encryptAes(jsonString, secret);
        StringBuffer param = new StringBuffer();
        param.append("action").append("=").append(action).append("&")
                .append("data").append("=").append(data);

        HttpURLConnection urlConn = openPostConnection(url, param);

        try {
            if (urlConn.getResponseCode()==HttpURLConnection.HTTP_OK) {
                String response = readStream(urlConn.getInputStream());

                try {
                    String newResponse= AesUtils.decryptAes(response, secret);
                    JSONObject jsonResult = new JSONObject(newResponse);

                    if(jsonResult!=null){
                        Log.d("MovieStat", jsonResult.toString());
                        // The logged response line above shows the whole decrypted reply; only
                        // result is kept.
                        result=jsonResult.getInt("result");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ApiClient getInstance(){
        if(instance==null){
            instance = new ApiClient();
        }

        return instance;
    }


    /**
     * Fetches detail for one video and returns a VrMovieDetailInfo, or null when the status is not
     * 200 or the body is not a JSON object. The object is created before its fields are read, so a
     * missing key partway through leaves a partly filled object that is still returned.
     */
    public static VrMovieDetailInfo getVideoInfo(Activity ctx, int movieId) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        VrMovieDetailInfo movieInfo=null;
        int versionCode = VrUtils.getVersionCode(ctx);
        int channelId=ChannelConfig.channelId;
        String jsonString = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            // Only the id is specific to this call; the server looks up everything else.
            jsonObject.put("id", movieId);
            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URL url = null;
        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // getVideoInfo is the action name for a single video's details.
        String action="getVideoInfo";
        String data = AesUtils.encryptAes(jsonString, secret);
        StringBuffer param = new StringBuffer();
        param.append("action").append("=").append(action).append("&")
                .append("data").append("=").append(data);
        HttpURLConnection urlConn = openPostConnection(url, param);
        try {
            if (urlConn.getResponseCode()==HttpURLConnection.HTTP_OK) {
                String response = readStream(urlConn.getInputStream());

                try {
                    String newResponse= AesUtils.decryptAes(response, secret);
                    JSONObject jsonResult = new JSONObject(newResponse);
                    if(jsonResult!=null){
                        Log.d("haha", "getMoiveDetail() returned: "+jsonResult);
                        movieInfo=new VrMovieDetailInfo();
                        // The id comes from the argument, not from the response, so it always
                        // matches what was asked for.
                        movieInfo.setId(movieId);
                        // Every getString, getInt and getLong below throws JSONException when its
                        // key is absent, and that stops filling the remaining fields.
                        movieInfo.setTitle(jsonResult.getString("title"));
                        movieInfo.setIcon(jsonResult.getString("icon"));
                        movieInfo.setViewCount(jsonResult.getInt("viewCount"));
                        movieInfo.setGrade(jsonResult.getString("grade"));
                        movieInfo.setArea(jsonResult.getString("area"));
                        movieInfo.setYear(jsonResult.getString("year"));
                        movieInfo.setLead(jsonResult.getString("lead"));
                        movieInfo.setDownUrl(jsonResult.getString("downUrl"));
                        movieInfo.setMd5(jsonResult.getString("md5"));
                        // The size is read as a long and stored as its decimal text, for example
                        // 1048576 becomes "1048576".
                        movieInfo.setSize(jsonResult.getLong("size") + "");
                        movieInfo.setPubdate(jsonResult.getString("pubdate"));
                        movieInfo.setInfo(jsonResult.getString("info"));
                        // The server's crossImages value is stored as the cross icon.
                        movieInfo.setCrossIcon(jsonResult.getString("crossImages"));
                        // is3d is stored as an integer flag; its meaning is left to the code that
                        // reads the object.
                        movieInfo.setIs3d(jsonResult.getInt("is3d"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return movieInfo;
    }

    /**
     * Copies the whole stream into memory in 1 KB chunks until read returns -1, closes the input,
     * then turns the bytes into text with the platform's default charset. The full body is
     * buffered before decryption starts.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // read may return fewer than 1024 bytes, so only len bytes of each chunk are written.
        while ((len = inputStream.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        inputStream.close();
        String html = baos.toString();
        baos.close();
        return html;
    }

    /**
     * Opens the connection, configures it for a POST and writes the prepared body, returning the
     * connection for the caller to read the status and response. IO errors while opening or
     * writing are printed and whatever urlConn holds at that point is returned.
     */
    private static HttpURLConnection openPostConnection(URL url,
                                                        StringBuffer param) {

        HttpURLConnection urlConn = null;
        try {
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod("POST");
            // Reading may wait up to 5000 ms between data and connecting up to 10000 ms; a timeout
            // surfaces later as an IOException in the caller's getResponseCode or read.
            urlConn.setReadTimeout(5000);
            urlConn.setConnectTimeout(10000);
            // setDoOutput must come before getOutputStream, because the request body can only be
            // written once output is enabled.
            urlConn.setDoOutput(true);
            // Caching is turned off so every call reaches the server rather than reusing an
            // earlier response.
            urlConn.setUseCaches(false);

            // The body is encoded as UTF-8 bytes before writing, so non-ASCII text inside it is
            // sent as UTF-8.
            byte[] buffer = param.toString().getBytes("UTF-8");
            OutputStream outStream = urlConn.getOutputStream();
            outStream.write(buffer);
            outStream.flush();
            outStream.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return urlConn;
    }

    /**
     * 获取推荐列表
     */

    public static List getRecommendList(Activity ctx) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Builds the home recommendation list. It stays null unless a 200 response decrypts to a
        // JSON object, and is empty for any channel other than 2222.
        List recommendList = null;
        int versionCode = VrUtils.getVersionCode(ctx);
        int channelId = ChannelConfig.channelId;
        String jsonString=null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            jsonString=jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URL url = null;
        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // recommend is the server action for this list.
        String action_getRecommend="recommend";
        String data=AesUtils.encryptAes(jsonString,secret);
        StringBuffer param = new StringBuffer();
        param.append("action").append("=").append(action_getRecommend).append("&")
                .append("data").append("=").append(data);
        HttpURLConnection urlConn= openPostConnection(url,param);
        try {
            if(urlConn.getResponseCode()==HttpURLConnection.HTTP_OK){
                String response=readStream(urlConn.getInputStream());
                try {
                    String responseDecode = AesUtils.decryptAes(response,secret);
                    JSONObject jsonObject=new JSONObject(responseDecode);
                    if(jsonObject!=null) {
                        // The list is created only after the JSON parses, so a valid response
                        // always yields a list, possibly empty.
                        recommendList=new ArrayList();
                        System.out.println("llllcaonimadkfjkdjf=="+jsonObject.toString());
                        // Only channel 2222 fills the list; for other channels the response is
                        // read but nothing is taken from it.
                        if (ChannelConfig.channelId == 2222) {

                            // The banner group is added first, so it sits at index 0 ahead of
                            // every video group.
                            MovieCommentListInfo bannerGroup = new MovieCommentListInfo();
                            bannerGroup.setDisplayModel("VIEW_BANNER_SCROLL");
                            bannerGroup.setBannerData(parseBannerList(jsonObject, "banner"));
                            recommendList.add(bannerGroup);

                            // Each element of the video array becomes one landscape group, named
                            // by groupName and filled from its groupData array. For example, two
                            // elements give a list of three entries: the banner and two video
                            // groups.
                            JSONArray jsonArray = jsonObject.getJSONArray("video");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MovieCommentListInfo videoGroup=new MovieCommentListInfo();

                                JSONObject movieJsonObject=jsonArray.getJSONObject(i);
                                // parseVideoList may also read a link per item, depending on
                                // channel 2222 and the hide flag.
                                List movieList=parseVideoList(ctx, movieJsonObject, "groupData");
                                String title=movieJsonObject.getString("groupName");

                                videoGroup.setGroupData(movieList);
                                videoGroup.setGroupName(title);
                                videoGroup.setDisplayModel("VIEW_VIDEO_LANDSCAPE");
                                recommendList.add(videoGroup);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("llllcaonimadkfjkdjf==" + recommendList);
        // A JSONException partway through leaves the groups added so far in the returned list.
        return recommendList;
    }

    /**
     * 获取评论
     */
    public static List getCommentList(Activity ctx, int movieId,int pageNumber,int pageItemCount) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Fetches one page of comments for a movie. It returns null on a non-200 status or IO
        // failure, and a possibly empty list when the status is 200.
        List commentList=null;
        int versionCode = VrUtils.getVersionCode(ctx);
        int channelId = ChannelConfig.channelId;
        String jsonString=null;
        try {
            JSONObject jsonObjectPage=new JSONObject();
            // Paging goes in a nested object; pageNumber 2 and pageItemCount 20 give
            // "paging":{"pageNumber":2,"pageItemCount":20}.
            jsonObjectPage.put("pageNumber",pageNumber);
            jsonObjectPage.put("pageItemCount",pageItemCount);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            jsonObject.put("id", movieId);
            // commentType 1 matches the type sendComment posts.
            jsonObject.put("commentType",1);
            jsonObject.put("paging",jsonObjectPage);
            jsonString=jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URL url = null;
        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String action="getCommentList";
        String data=AesUtils.encryptAes(jsonString,secret);
        StringBuffer param = new StringBuffer();
        param.append("action").append("=").append(action).append("&")
                .append("data").append("=").append(data);
        HttpURLConnection urlConn= openPostConnection(url,param);
        try {
            if(urlConn.getResponseCode()==HttpURLConnection.HTTP_OK){
                String response=readStream(urlConn.getInputStream());
                // The list is created before decryption and parsing, so a 200 response whose body
                // cannot be parsed still returns an empty list rather than null.
                commentList=new ArrayList();
                try {
                    String responseDecode = AesUtils.decryptAes(response,secret);
                    JSONObject jsonObject=new JSONObject(responseDecode);
                    if(jsonObject!=null) {
                        Log.d("getMoiveComment",jsonObject.toString());
                        // Comments are taken from the data array in server order. A missing key in
                        // any element stops the loop and keeps the earlier comments.
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        for(int i=0;i<jsonArray.length();i++) {
                            VrMovieComment comment=new VrMovieComment();
                            JSONObject commentJsonObject=jsonArray.getJSONObject(i);
                            comment.setContent(commentJsonObject.getString("content"));
                            comment.setId(commentJsonObject.getInt("id"));
                            comment.setPubdate(commentJsonObject.getString("pubdate"));
                            // The server keys uIcon, uId and uName carry the commenter's icon, id
                            // and name.
                            comment.setUserIcon(commentJsonObject.getString("uIcon"));
                            comment.setUserId(commentJsonObject.getInt("uId"));
                            comment.setUserName(commentJsonObject.getString("uName"));
                            commentList.add(comment);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return commentList;
    }


    /**
     * 获取视频列表
     */
    public static List getVideoList(Activity ctx, int movieId,int categoryId,int pageNumber,int pageItemCount) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Fetches one page of videos for a category. It returns the list built by parseVideoList,
        // or null when the status is not 200 or parsing fails anywhere.
        List movieList=null;
        int versionCode = VrUtils.getVersionCode(ctx);
        int channelId = ChannelConfig.channelId;
        String jsonString=null;
        try {
            JSONObject jsonObjectPage=new JSONObject();
            jsonObjectPage.put("pageNumber",pageNumber);
            jsonObjectPage.put("pageItemCount",pageItemCount);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            // The movieId argument is sent under the orderTag key.
            jsonObject.put("orderTag",movieId);
            jsonObject.put("categoryId",categoryId);
            // Paging uses the same nested layout as the other paged requests.
            jsonObject.put("paging",jsonObjectPage);
            jsonString=jsonObject.toString();

            System.out.println("mChildInfosooo54564==" + movieId + "=" + categoryId + "=" + pageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URL url = null;
        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String action="getVideoList";
        String data=AesUtils.encryptAes(jsonString,secret);
        StringBuffer param = new StringBuffer();
        param.append("action").append("=").append(action).append("&")
                .append("data").append("=").append(data);
        HttpURLConnection urlConn= openPostConnection(url,param);
        try {
            if(urlConn.getResponseCode()==HttpURLConnection.HTTP_OK){
                String response=readStream(urlConn.getInputStream());

                try {
                    String responseDecode = AesUtils.decryptAes(response,secret);
                    JSONObject jsonObject=new JSONObject(responseDecode);
                    if(jsonObject!=null) {
                        Log.d("haha", "getMoiveDetail() returned: "+jsonObject.toString());
                        // movieList is assigned only after parseVideoList finishes the whole
                        // array, so any failing element leaves the result null rather than
                        // partial.
                        movieList=parseVideoList(ctx,jsonObject,"data");
                        Log.d("haha", "list: "+ movieList.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return movieList;
    }

    /**
     * 获取主页精选分组
     */
    public static List getHomeGroups(Activity ctx,String action) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Fetches the grouped content for a home page and returns one MovieCommentListInfo per
        // kept group, or null before a valid 200 response. Unlike the other calls, the action name
        // comes from the caller, so one parser serves every action whose reply uses the groupArray
        // layout.
        List infoList=null;
        int versionCode = VrUtils.getVersionCode(ctx);
        int channelId = ChannelConfig.channelId;
        String jsonString=null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            jsonString=jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URL url = null;
        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String data=AesUtils.encryptAes(jsonString,secret);
        StringBuffer param = new StringBuffer();
        // The caller's action string is sent unchanged as the action value.
        param.append("action").append("=").append(action).append("&")
                .append("data").append("=").append(data);
        HttpURLConnection urlConn= openPostConnection(url,param);
        try {
            if(urlConn.getResponseCode()==HttpURLConnection.HTTP_OK){
                String response=readStream(urlConn.getInputStream());
                try {
                    String responseDecode = AesUtils.decryptAes(response,secret);
                     JSONObject jsonObject=new JSONObject(responseDecode);
                    if(jsonObject!=null) {
                        // Created after the response parses, so a failure in a later group still
                        // returns the groups already added.
                        infoList=new ArrayList();

                        // Groups are handled in array order, and the list keeps that order apart
                        // from groups filtered out below.
                        JSONArray jsonArray=jsonObject.getJSONArray("groupArray");
                        Log.w("getHandPickListNew: ",jsonArray.toString());
                        for(int i=0;i<jsonArray.length();i++) {
                            if(jsonArray.getJSONObject(i)!=null){

                                MovieCommentListInfo movieCommentListInfo=new MovieCommentListInfo();
                                JSONObject jsonObjectChild = jsonArray.getJSONObject(i);
                                Log.w("getHandPickListNew: ", jsonObjectChild.toString());

                                // title, displayModel and link are read for every group, whatever
                                // its display model, so each group must carry all three.
                                movieCommentListInfo.setGroupName(jsonObjectChild.getString("title"));

                                String displayModel = jsonObjectChild.getString("displayModel");
                                movieCommentListInfo.setDisplayModel(displayModel);
                                movieCommentListInfo.setLink(jsonObjectChild.getString("link"));

                                // displayModel picks the parser and the field that receives the
                                // items: banners go to bannerData, videos to groupData, full games
                                // to gameData.
                                if ("VIEW_BANNER_SCROLL".equals(displayModel)) {
                                    movieCommentListInfo.setBannerData(parseBannerList(jsonObjectChild, "dataArray"));
                                } else if ("VIEW_BANNER_STATIC".equals(displayModel)) {
                                    // A static banner uses only the first element of dataArray,
                                    // with just imageUrl and link. An empty dataArray throws
                                    // JSONException, which ends parsing of this and all later
                                    // groups.
                                    JSONArray dataArray = jsonObjectChild.getJSONArray("dataArray");
                                    JSONObject dataObject = dataArray.getJSONObject(0);
                                    List bannerList = new ArrayList();

                                    VrBannerInfo bannerInfo = new VrBannerInfo();
                                    bannerInfo.setImageUrl(dataObject.getString("imageUrl"));
                                    bannerInfo.setLink(dataObject.getString("link"));
                                    bannerList.add(bannerInfo);

                                    movieCommentListInfo.setBannerData(bannerList);
                                } else if ("VIEW_VIDEO_LANDSCAPE".equals(displayModel)) {
                                    List movieList = parseVideoList(ctx, jsonObjectChild, "dataArray");
                                    movieCommentListInfo.setGroupData(movieList);
                                } else if ("VIEW_VIDEO_ICONITEM".equals(displayModel)) {
                                    List movieList = parseVideoList(ctx, jsonObjectChild, "dataArray");
                                    movieCommentListInfo.setGroupData(movieList);
                                } else if ("VIEW_GAME_LIST".equals(displayModel)) {
                                    List gameList = parseGameList(jsonObjectChild, "dataArray");
                                    movieCommentListInfo.setGameData(gameList);
                                    // Game groups are marked enabled; this flag is what the
                                    // channel 1111 filter below checks.
                                    movieCommentListInfo.setEnabled(true);
                                } else if ("VIEW_BANNER_LANDSCAPE".equals(displayModel)) {
                                    List bannerList = parseBannerList(jsonObjectChild, "dataArray");
                                    movieCommentListInfo.setBannerData(bannerList);
                                } else {
                                    List gameSimpleList = parseGameListSimple(jsonObjectChild, "dataArray");
                                    movieCommentListInfo.setGroupData(gameSimpleList);
                                    movieCommentListInfo.setEnabled(true);
                                }
                                System.out.println("bannerInfos=="+ChannelConfig.channelId+"=="+"1111");
                                // On channel 1111 with a hide flag of 1, only groups whose
                                // isEnabled() is false are kept, so game-list and fallback groups,
                                // which were set enabled above, are dropped. Other channels, or a
                                // hide flag other than 1, keep every group.
                                if(ChannelConfig.channelId == 1111){
                                    // The hide flag is read again for each group rather than once
                                    // per call.
                                    int hidFlag=VrUtils.getHideFlag(ctx);
                                    if(hidFlag == 1){
                                        if(!movieCommentListInfo.isEnabled()){
                                            infoList.add(movieCommentListInfo);

                                        }
                                    }else{
                                        infoList.add(movieCommentListInfo);
                                    }
                                }else{
                                    System.out.println("bannerInfos=="+movieCommentListInfo.toString());
                                    infoList.add(movieCommentListInfo);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return infoList;
    }

    /*
    *搜索影片
     */
    public static List searchVideoByName(Activity ctx, String key, int pageNumber, int pageItemCount) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Searches videos by name for one page of results. It returns null before a 200 response
        // and a possibly empty list after one.
        List list=null;
        int versionCode = VrUtils.getVersionCode(ctx);
        int channelId = ChannelConfig.channelId;
        String jsonString=null;
        try {
            JSONObject jsonObjectPage=new JSONObject();
            jsonObjectPage.put("pageNumber",pageNumber);
            jsonObjectPage.put("pageItemCount",pageItemCount);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            // The search text is sent as key inside the encrypted JSON.
            jsonObject.put("key",key);
            jsonObject.put("paging",jsonObjectPage);
            jsonString=jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URL url = null;
        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String action="searchName";
        String data=AesUtils.encryptAes(jsonString,secret);
        StringBuffer param = new StringBuffer();
        param.append("action").append("=").append(action).append("&")
                .append("data").append("=").append(data);
        HttpURLConnection urlConn= openPostConnection(url,param);
        try {
            if(urlConn.getResponseCode()==HttpURLConnection.HTTP_OK){
                String response=readStream(urlConn.getInputStream());
                // The list exists as soon as the status is 200, so a body that fails to parse
                // gives an empty list.
                list=new ArrayList();
                try {
                    String responseDecode = AesUtils.decryptAes(response,secret);
                    JSONObject jsonObject=new JSONObject(responseDecode);
                    if(jsonObject!=null) {
                        JSONArray jsonArray=jsonObject.getJSONArray("data");

                        for(int i=0;i<jsonArray.length();i++) {
                            SearchInfo info=new SearchInfo();
                            JSONObject jsonObjectChild=jsonArray.getJSONObject(i);
                            info.setCategoryType(jsonObjectChild.getInt("categoryType"));
                            info.setSearchId(jsonObjectChild.getInt("id"));
                            info.setName(jsonObjectChild.getString("name"));

                            // On channel 1111 with a hide flag of 1, results with categoryType 2
                            // are dropped. For example, categoryTypes 1, 2 and 1 yield two
                            // entries; on any other channel all three are kept.
                            if(ChannelConfig.channelId == 1111) {
                                int hidFlag=VrUtils.getHideFlag(ctx);
                                if(hidFlag == 1) {
                                    if (info.getCategoryType() != 2) {
                                        list.add(info);
                                    }
                                }else{
                                    list.add(info);
                                }
                            }else{
                                list.add(info);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Turns the array stored under key in the given object into MovieInfo items in array order.
     * Every element must have id, duration, icon, title and viewCount, otherwise JSONException
     * ends the whole parse and nothing is returned.
     */
    private static List parseVideoList(Activity ctx, JSONObject jsonObjectChild, String key) throws JSONException {
        List movieList=new ArrayList();
        JSONArray jsonArray=jsonObjectChild.getJSONArray(key);
        for(int j = 0;j<jsonArray.length();j++) {
            MovieInfo movieInfo=new MovieInfo();
            // getJSONObject(j) is looked up again for each field but always returns the same
            // element.
            movieInfo.setMovieId(jsonArray.getJSONObject(j).getInt("id"));
            movieInfo.setDuration(jsonArray.getJSONObject(j).getInt("duration"));
            movieInfo.setIcon(jsonArray.getJSONObject(j).getString("icon"));
            movieInfo.setTitle(jsonArray.getJSONObject(j).getString("title"));
            movieInfo.setViewCount(jsonArray.getJSONObject(j).getInt("viewCount"));
            // The per-item link is read only on channel 2222 with a hide flag of 1; in that case
            // every element must also carry link.
            if (ChannelConfig.channelId == 2222) {
                int hidFlag=VrUtils.getHideFlag(ctx);
                if(hidFlag == 1) {
                    movieInfo.setLink(jsonArray.getJSONObject(j).getString("link"));
                }

            }
            movieList.add(movieInfo);
        }
        return movieList;
    }


    /**
     * 游戏的转化
     */
    private static List parseGameList(JSONObject jsonObjectChild, String key) throws JSONException {
        // Converts the array under key into VrGameInfo items. Each element needs id, icon, name,
        // grade, package, size, downcount and downurl, with the last two keys in lower case.
        List gameList=new ArrayList();
        JSONArray jsonArray=jsonObjectChild.getJSONArray(key);
        for(int j = 0;j<jsonArray.length();j++) {
            VrGameInfo gameInfo=new VrGameInfo();
            gameInfo.setId(jsonArray.getJSONObject(j).getInt("id"));
            gameInfo.setIcon(jsonArray.getJSONObject(j).getString("icon"));
            // Names are trimmed, so leading or trailing spaces from the server do not reach the
            // UI.
            gameInfo.setName(jsonArray.getJSONObject(j).getString("name").trim());
            gameInfo.setGrade(jsonArray.getJSONObject(j).getString("grade"));
            gameInfo.setPackageName(jsonArray.getJSONObject(j).getString("package"));
            // size must be an integer in the JSON; it is stored as its decimal text, for example
            // 2048 becomes "2048".
            gameInfo.setSize(String.valueOf(jsonArray.getJSONObject(j).getInt("size")));
            gameInfo.setDownCount(jsonArray.getJSONObject(j).getInt("downcount"));
            gameInfo.setDownUrl(jsonArray.getJSONObject(j).getString("downurl"));
            gameList.add(gameInfo);
        }
        return gameList;
    }

    /**
     * 获取轮播图
     */
    private static List parseBannerList(JSONObject jsonObjectChild, String key) throws JSONException {
        // Converts the array under key into VrBannerInfo items, in order. Each element must carry
        // link, title, imageUrl and summary, and a missing key ends the parse for the calling
        // method.
        List bannerList=new ArrayList();
        JSONArray jsonArray=jsonObjectChild.getJSONArray(key);
        for(int j = 0;j<jsonArray.length();j++){
            VrBannerInfo bannerInfo=new VrBannerInfo();
            JSONObject bannerObject = jsonArray.getJSONObject(j);
            bannerInfo.setLink(bannerObject.getString("link"));
            bannerInfo.setTitle(bannerObject.getString("title"));
            bannerInfo.setImageUrl(bannerObject.getString("imageUrl"));
            bannerInfo.setSummary(bannerObject.getString("summary"));
            bannerList.add(bannerInfo);
        }
        return bannerList;
    }

    /**
     * 获取游戏详情信息
     */
    public static VrGameInfo getGameInfo(Activity ctx, int gameId) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Fetches detail for one game. It returns null on a non-200 status or an unparsable body,
        // and a partly filled VrGameInfo when a key is missing after the object has been created.
        int versionCode = VrUtils.getVersionCode(ctx);
        int channelId = ChannelConfig.channelId;
        VrGameInfo gameInfo=null;
        String jsonString=null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            jsonObject.put("id", gameId);
            jsonString=jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URL url = null;
        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // getGameInfo is the action name for one game's details.
        String action_getGameInfo="getGameInfo";
        String data=AesUtils.encryptAes(jsonString,secret);
        StringBuffer param = new StringBuffer();
        param.append("action").append("=").append(action_getGameInfo).append("&")
                .append("data").append("=").append(data);
        HttpURLConnection urlConn= openPostConnection(url,param);
        try {
            if(urlConn.getResponseCode()==HttpURLConnection.HTTP_OK){
                String response=readStream(urlConn.getInputStream());
                try {
                    String responseDecode = AesUtils.decryptAes(response,secret);
                    JSONObject jsonObject=new JSONObject(responseDecode);
                    if(jsonObject!=null) {
                        Log.d("object", "getMoiveDetail() returned: " + jsonObject);
                        // Created before any field is read, so a missing key below leaves a partly
                        // filled object that is still returned.
                        gameInfo=new VrGameInfo();
                        // bigimglist holds the screenshot URLs; each element is cast to String, so
                        // the array is expected to contain strings only.
                        JSONArray jsonArray=jsonObject.getJSONArray("bigimglist");
                        List screenshots = new ArrayList();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            screenshots.add((String) jsonArray.get(i));
                        }
                        // Unlike getVideoInfo, the id here is taken from the response rather than
                        // the argument.
                        gameInfo.setId(jsonObject.getInt("id"));
                        gameInfo.setScreenshots(screenshots);
                        gameInfo.setInfo(jsonObject.getString("info"));
                        gameInfo.setDownUrl(jsonObject.getString("downurl"));
                        gameInfo.setDownCount(jsonObject.getInt("downcount"));
                        gameInfo.setGrade(jsonObject.getString("grade"));
                        gameInfo.setIcon(jsonObject.getString("icon"));
                        gameInfo.setPackageName(jsonObject.getString("package"));
                        gameInfo.setName(jsonObject.getString("name").trim());
                        gameInfo.setPubdate(jsonObject.getString("pubdate"));
                        // size is read as an int and stored as text, the same way parseGameList
                        // does it.
                        gameInfo.setSize(String.valueOf(jsonObject.getInt("size")));
                        gameInfo.setVersion(jsonObject.getString("version"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gameInfo;
    }


    /**
     * 获取最佳游戏
     */
    public static ProjectInfo getGameExtEntry(Activity ctx, int groupId, int pageNumber, int pageItemCount) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Fetches one page of a game group and wraps it in a ProjectInfo with its logo and
        // summary. It returns null before a valid response and a partly filled object when a key
        // is missing after creation.
        int versionCode = VrUtils.getVersionCode(ctx);
        int channelId = ChannelConfig.channelId;
        ProjectInfo projectInfo=null;
        String jsonString=null;
        try {
            JSONObject jsonObjectPage=new JSONObject();
            jsonObjectPage.put("pageNumber",pageNumber);
            jsonObjectPage.put("pageItemCount",pageItemCount);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            // groupId selects which game group the server returns, and paging selects the page
            // within it.
            jsonObject.put("groupId", groupId);
            jsonObject.put("paging",jsonObjectPage);
            jsonString=jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URL url = null;
        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // gameExtOrder is the action name for this game group request.
        String action_getGameBestEntry="gameExtOrder";
        String data=AesUtils.encryptAes(jsonString,secret);
        StringBuffer param = new StringBuffer();
        param.append("action").append("=").append(action_getGameBestEntry).append("&")
                .append("data").append("=").append(data);
        HttpURLConnection urlConn= openPostConnection(url,param);
        try {
            if(urlConn.getResponseCode()==HttpURLConnection.HTTP_OK){
                String response=readStream(urlConn.getInputStream());
                try {
                    String responseDecode = AesUtils.decryptAes(response,secret);
                    JSONObject jsonObject=new JSONObject(responseDecode);
                    // Logs the decrypted reply before any field is read, so a missing-key failure
                    // can be checked against the logged text.
                    Log.d("getGameBestEntry22",jsonObject.toString());
                    if(jsonObject!=null) {
                        projectInfo=new ProjectInfo();
                        // The game list is read from data before logo and summary, so a missing
                        // logo still leaves the games set.
                        List list=parseGameList(jsonObject, "data");
                        projectInfo.setGameInfos(list);
                        projectInfo.setLogo(jsonObject.getString("logo"));
                        projectInfo.setSummary(jsonObject.getString("summary"));

                        Log.d("getGameBestEntry",projectInfo.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return projectInfo;
    }

    /**
     * 获取全部游戏（游戏列表）
     */
    public static List getGameList(Activity ctx, int movieId,int categoryId,int pageNumber,int pageItemCount) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Fetches one page of games for a category. It returns the list from parseGameList, or
        // null when the status is not 200 or any element fails to parse.
        List infoList=null;
        int versionCode = VrUtils.getVersionCode(ctx);
        int channelId = ChannelConfig.channelId;
        String jsonString=null;
        try {
            JSONObject jsonObjectPage=new JSONObject();
            jsonObjectPage.put("pageNumber",pageNumber);
            jsonObjectPage.put("pageItemCount",pageItemCount);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            // As in getVideoList, the movieId argument is sent under the orderTag key.
            jsonObject.put("orderTag",movieId);
            jsonObject.put("categoryId",categoryId);
            jsonObject.put("paging",jsonObjectPage);
            jsonString=jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URL url = null;
        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String action="getGameList";
        String data=AesUtils.encryptAes(jsonString,secret);
        StringBuffer param = new StringBuffer();
        param.append("action").append("=").append(action).append("&")
                .append("data").append("=").append(data);
        HttpURLConnection urlConn= openPostConnection(url,param);
        try {
            if(urlConn.getResponseCode()==HttpURLConnection.HTTP_OK){
                String response=readStream(urlConn.getInputStream());

                try {
                    String responseDecode = AesUtils.decryptAes(response,secret);
                    JSONObject jsonObject=new JSONObject(responseDecode);
                    if(jsonObject!=null) {
                        // Assigned only after parseGameList finishes, so there is no partial
                        // result.
                        infoList=parseGameList(jsonObject, "data");
                        Log.d("object33",infoList.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return infoList;
    }

    /*
   *按关键词搜索
    */
    public static List searchGameByKey(Activity ctx, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Searches by keyword across categories, without paging. It returns null before a 200
        // response and a possibly empty list after one.
        List list=null;
        int versionCode = VrUtils.getVersionCode(ctx);
        int channelId = ChannelConfig.channelId;
        String jsonString=null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            jsonObject.put("key",key);
            jsonString=jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URL url = null;
        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // searchList is the action name; searchVideoByName uses searchName for its own search.
        String action="searchList";
        String data=AesUtils.encryptAes(jsonString,secret);
        StringBuffer param = new StringBuffer();
        param.append("action").append("=").append(action).append("&")
                .append("data").append("=").append(data);
        HttpURLConnection urlConn= openPostConnection(url,param);
        try {
            if(urlConn.getResponseCode()==HttpURLConnection.HTTP_OK){
                String response=readStream(urlConn.getInputStream());
                // Allocated as soon as the status is 200, so parse failures give an empty or
                // partial list rather than null.
                list=new ArrayList();
                try {
                    String responseDecode = AesUtils.decryptAes(response,secret);
                    JSONObject jsonObject=new JSONObject(responseDecode);
                    if(jsonObject!=null) {
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        Log.d("getSearchAppList: ",jsonArray.toString());
                        for(int i = 0;i<jsonArray.length();i++){

                            SearchInfo info = new SearchInfo();
                            JSONObject jsonObjectChild=jsonArray.getJSONObject(i);

                            info.setCategoryType(jsonObjectChild.getInt("categoryType"));
                            info.setSearchId(jsonObjectChild.getInt("id"));
                            info.setName(jsonObjectChild.getString("name"));
                            info.setGrade(jsonObjectChild.getString("grade"));
                            info.setIcon(jsonObjectChild.getString("icon"));
                            // The count comes from viewCount when categoryType is 1 and from
                            // downCount otherwise. For example, an entry with categoryType 1 and
                            // viewCount 300 stores 300 as its count.
                            if(jsonObjectChild.getInt("categoryType") == 1){
                                info.setDownCount(jsonObjectChild.getInt("viewCount"));
                            }else{
                                info.setDownCount(jsonObjectChild.getInt("downCount"));
                            }

                            // The same channel 1111 filter as searchVideoByName: with a hide flag
                            // of 1, categoryType 2 entries are left out.
                            if(ChannelConfig.channelId == 1111) {
                                int hidFlag=VrUtils.getHideFlag(ctx);
                                if(hidFlag == 1) {
                                    if (info.getCategoryType() != 2) {
                                        list.add(info);
                                    }
                                }else{
                                    list.add(info);
                                }
                            }else{
                                list.add(info);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Maps game entries onto MovieInfo so they can sit in a video-style group. Name becomes title,
     * grade becomes note and downcount becomes viewCount, while size is stored as text.
     */
    private static List parseGameListSimple(JSONObject jsonObjectChild, String key) throws JSONException {
        List gameList=new ArrayList();
        JSONArray jsonArray=jsonObjectChild.getJSONArray(key);
        for(int j = 0;j<jsonArray.length();j++) {
            MovieInfo gameInfo=new MovieInfo();
            gameInfo.setMovieId(jsonArray.getJSONObject(j).getInt("id"));
            gameInfo.setIcon(jsonArray.getJSONObject(j).getString("icon"));
            // The name is trimmed as in parseGameList, so both game parsers give the same titles.
            gameInfo.setTitle(jsonArray.getJSONObject(j).getString("name").trim());
            gameInfo.setNote(jsonArray.getJSONObject(j).getString("grade"));
            gameInfo.setSize(String.valueOf(jsonArray.getJSONObject(j).getInt("size")));
            gameInfo.setViewCount(jsonArray.getJSONObject(j).getInt("downcount"));

            gameList.add(gameInfo);
        }
        return gameList;
    }


    /**
     * 获取热门关键词
     */
    public static String[] getHotKeys(Activity context) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Fetches the list of popular search keywords as a string array. It returns null before a
        // 200 response that parses.
        int versionCode = VrUtils.getVersionCode(context);
        int channelId = ChannelConfig.channelId;
        String[] hotkeys=null;
        String jsonString=null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            jsonString=jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URL url = null;
        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // searchHotKey is the action name for the popular keywords.
        String action_getHotKeys="searchHotKey";
        String data=AesUtils.encryptAes(jsonString,secret);
        StringBuffer param = new StringBuffer();
        param.append("action").append("=").append(action_getHotKeys).append("&")
                .append("data").append("=").append(data);
        HttpURLConnection urlConn= openPostConnection(url,param);
        try {
            if(urlConn.getResponseCode()==HttpURLConnection.HTTP_OK){
                String response=readStream(urlConn.getInputStream());
                try {
                    String responseDecode = AesUtils.decryptAes(response,secret);
                    JSONObject jsonObject=new JSONObject(responseDecode);
                    if(jsonObject!=null) {
                        JSONArray jsonArray=jsonObject.getJSONArray("hotkey");
                        int length=jsonArray.length();
                        // The array is sized to the JSON array's length before filling. If an
                        // element fails to read as a string, the array is still returned with null
                        // in that slot and every later one.
                        hotkeys=new String[length];
                        for (int i = 0; i < length; i++) {
                            hotkeys[i]=jsonArray.getString(i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return hotkeys;
    }

    /**
     * Asks the server for a hidden-mode value. It returns that value only when the response's
     * result is 1, and 2 in every other case, including network, status and parse failures.
     */
    public static int getHiddenFlag(Activity activity) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        URL url = null;
        // 2 is returned unless a successful reply overrides it.
        int result=2;
        int versionCode = VrUtils.getVersionCode(activity);
        int channelId = ChannelConfig.channelId;
        String jsonString = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String action_getHiddenFlag = "hidgmod";
        String data = AesUtils.encryptAes(jsonString,secret);
        StringBuffer param = new StringBuffer();
        param.append("action").append("=").append(action_getHiddenFlag).append("&")
                .append("data").append("=").append(data);
        HttpURLConnection urlConn = openPostConnection(url, param);
        try {
            if (urlConn.getResponseCode()==HttpURLConnection.HTTP_OK) {
                String response = readStream(urlConn.getInputStream());
                try {
                    String newResponse= AesUtils.decryptAes(response, secret);
                    JSONObject jsonResult = new JSONObject(newResponse);

                    if(jsonResult==null){
                        // Returns the same default 2 directly; the logging below is skipped on
                        // this path.
                        return 2;
                    }
                    // For example, {"result":1,"hidden":0} returns 0 and {"result":0,"hidden":1}
                    // returns 2, because hidden is read only when result is 1.
                    if(jsonResult.getInt("result")==1){
                        result=jsonResult.getInt("hidden");
                        Log.d("hidden", "getMoiveDetail() : "+result);
                    }
                    Log.d("hidden", "getMoiveDetail() returned: "+result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return result;
    }


    /*
    *获取游戏分类
     */
    public static List getGameCategories(Activity context) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Fetches the game categories as VrGameTableInfo items with id, icon and name. It returns
        // null before a 200 response and a possibly empty or partial list after one.
        List list=null;
        int versionCode = VrUtils.getVersionCode(context);
        int channelId = ChannelConfig.channelId;
        String jsonString=null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            jsonString=jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URL url = null;
        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Both category methods send the same getCategory action; this one reads the gameData part
        // of the reply and getVideoCategories reads videoData.
        String action="getCategory";
        String data=AesUtils.encryptAes(jsonString,secret);
        StringBuffer param = new StringBuffer();
        param.append("action").append("=").append(action).append("&")
                .append("data").append("=").append(data);
        HttpURLConnection urlConn= openPostConnection(url,param);

        try {
            if(urlConn.getResponseCode()==HttpURLConnection.HTTP_OK){
                // Allocated before the body is read, so a 200 response with an IO or parse failure
                // still returns a list.
                list=new ArrayList();
                String response=readStream(urlConn.getInputStream());

                try {
                    String responseDecode = AesUtils.decryptAes(response,secret);
                    JSONObject jsonObject=new JSONObject(responseDecode);
                    if(jsonObject!=null) {
                        Log.d("gameDatadjj",jsonObject.toString());
                        JSONArray jsonArray=jsonObject.getJSONArray("gameData");
                        for(int i = 0;i<jsonArray.length();i++){
                            VrGameTableInfo game_tableInfo = new VrGameTableInfo();
                            JSONObject jsonObjectChild=jsonArray.getJSONObject(i);
                            game_tableInfo.setId(jsonObjectChild.getInt("id"));
                            game_tableInfo.setIcon(jsonObjectChild.getString("icon"));
                            game_tableInfo.setName(jsonObjectChild.getString("name"));
                            list.add(game_tableInfo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Fetches the video categories, each with its subcategories, and returns them as
     * MovieTableInfo items. It returns null before a 200 response.
     */
    public static List getVideoCategories(Activity context) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        List list=null;
        int versionCode = VrUtils.getVersionCode(context);
        int channelId = ChannelConfig.channelId;
        String jsonString=null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            jsonString=jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URL url = null;
        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String action="getCategory";
        String data=AesUtils.encryptAes(jsonString,secret);
        StringBuffer param = new StringBuffer();
        param.append("action").append("=").append(action).append("&")
                .append("data").append("=").append(data);
        HttpURLConnection urlConn= openPostConnection(url,param);

        try {
            if(urlConn.getResponseCode()==HttpURLConnection.HTTP_OK){
                list=new ArrayList();
                String response=readStream(urlConn.getInputStream());
                try {
                    String responseDecode = AesUtils.decryptAes(response,secret);
                    JSONObject jsonObject=new JSONObject(responseDecode);
                    if(jsonObject!=null) {
                        Log.d("gameData",jsonObject.toString());
                        // Each videoData element must carry id, name and a childData array of id
                        // and name pairs.
                        JSONArray jsonArray=jsonObject.getJSONArray("videoData");
                        for(int i = 0;i<jsonArray.length();i++){
                            MovieTableInfo movie_tableInfo = new MovieTableInfo();
                            List list_child=new ArrayList();
                            JSONObject jsonObjectChild=jsonArray.getJSONObject(i);
                            JSONArray jsonArray_child=jsonObjectChild.getJSONArray("childData");
                            // Builds an extra subcategory named 所有 that carries the parent's own
                            // id, so choosing it requests the parent category itself.
                            MovieChildInfo movie_child=new MovieChildInfo();
                            movie_child.setChildId(jsonObjectChild.getInt("id"));
                            movie_child.setName("所有");
                            for(int j=0;j<jsonArray_child.length();j++){
                                MovieChildInfo movie_child_Temp=new MovieChildInfo();
                                JSONObject jsonObject_child=jsonArray_child.getJSONObject(j);
                                movie_child_Temp.setChildId(jsonObject_child.getInt("id"));
                                movie_child_Temp.setName(jsonObject_child.getString("name"));
                                list_child.add(movie_child_Temp);
                            }
                            // Inserted at index 0 after the loop, so it always comes first. For
                            // example, parent id 5 with children 7 and 8 gives the child list 5,
                            // 7, 8.
                            list_child.add(0,movie_child);
                            movie_tableInfo.setChildInfo(list_child);
                            // The table id and name are the parent's own values from the same
                            // element.
                            movie_tableInfo.setTableId(jsonObjectChild.getInt("id"));
                            movie_tableInfo.setName(jsonObjectChild.getString("name"));
                            list.add(movie_tableInfo);
                            Log.d("gameData",movie_tableInfo.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Asks the server about an app update and returns the reply packed into an AppSummary, or null
     * before a valid response. The summary fields are reused rather than given update-specific
     * names.
     */
    public static AppSummary checkAppUpdate(Activity context) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        AppSummary info=null;
        int versionCode = VrUtils.getVersionCode(context);
        int channelId = ChannelConfig.channelId;
        String jsonString=null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("plat", 1);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("channelId", channelId);
            jsonString=jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URL url = null;
        try {
            url = new URL("http://api.vr-service.example/API/Adapter.ashx");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String action_checkMarketUpdate="checkAppVerUpdate";
        String data=AesUtils.encryptAes(jsonString,secret);
        StringBuffer param = new StringBuffer();
        param.append("action").append("=").append(action_checkMarketUpdate).append("&")
                .append("data").append("=").append(data);
        HttpURLConnection urlConn= openPostConnection(url,param);
        try {
            if(urlConn.getResponseCode()==HttpURLConnection.HTTP_OK){
                String response=readStream(urlConn.getInputStream());
                try {
                    String responseDecode = AesUtils.decryptAes(response,secret);
                    JSONObject jsonObject=new JSONObject(responseDecode);
                    if(jsonObject!=null) {
                        Log.d("checkMarketUpdate",jsonObject.toString());
                        info=new AppSummary();
                        // result is stored as index, update as total and path as title; code that
                        // reads the AppSummary must use this mapping.
                        info.setIndex(jsonObject.getInt("result"));
                        info.setTotal(jsonObject.getInt("update"));
                        info.setTitle(jsonObject.getString("path"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
    
    /*
   *保存搜索历史
    */
    public void saveSearchHistory(Context ctx,String name){
        // Adds the name through SearchDBHelper.save; how duplicates are handled depends on that
        // helper.
        SearchDBHelper searchDBHelper=new SearchDBHelper(ctx);
        searchDBHelper.save(name);
    }

    /*
  *清除搜索历史
   */
    public void clearSearchHistory(Context ctx){
        // Deletes the search table's rows through the helper, then closes the helper.
        SearchDBHelper searchDBHelper=new SearchDBHelper(ctx);
        searchDBHelper.delete("search");
        searchDBHelper.close();
    }

    public void clearAppList(Context ctx){
        // Deletes the app table's rows through AppListDBHelper and closes it, in the same way as
        // clearSearchHistory.
        AppListDBHelper appListDBHelper=new AppListDBHelper(ctx);
       appListDBHelper.delete("app");
        appListDBHelper.close();
    }


    /*
   *获取搜索历史
    */
    public List getSearchHistory(Context ctx){
        // Reads saved search names in cursor order and returns them as a list of strings, empty
        // when nothing is stored.
        SearchDBHelper searchDBHelper=new SearchDBHelper(ctx);
        Cursor cursor = searchDBHelper.getNameData();
        List hisSearchList=new ArrayList();
        if(cursor !=null&&cursor.getCount()>0){
            // A new cursor sits before the first row. Moving to it first lets the do-while read
            // one row per pass, and the count check above means at least one row exists.
            cursor.moveToFirst();
            do{
                // Column index 1 holds the saved name in the rows getNameData returns.
                hisSearchList.add(cursor.getString(1));
            } while (cursor.moveToNext());

        }
        // The cursor and helper are closed before returning, so the list holds copied strings
        // rather than live database rows.
        cursor.close();
        searchDBHelper.close();
        return hisSearchList;
    }
}
