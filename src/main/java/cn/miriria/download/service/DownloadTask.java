/*
 * AsyncTask that downloads one URL into "<name>.download" in the destination directory and renames
 * it to the target name on success. onPreExecute notifies the listener of the start.
 * doInBackground runs performDownload, which checks the network, issues a GET, re-requests with a
 * Range header to resume an existing temporary file, checks free storage, and streams the body
 * through ProgressFile. Every write publishes progress, which handleProgress turns into percent
 * and speed on the main thread, notifying the listener at most about once a second. Background
 * exceptions are kept in the error field rather than thrown, and handleResult uses it to choose
 * onError, a toast for a dead URL, or rename plus onFinish.
 */
package cn.miriria.download.service;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

import cn.miriria.download.exception.FileDownloadException;
import cn.miriria.download.exception.NetworkDownloadException;
import cn.miriria.download.http.DownloadHttpClient;
import cn.miriria.download.util.NetworkUtils;
import cn.miriria.download.util.StorageUtils;

public class DownloadTask extends AsyncTask<Void, Long, Long> {
    private String downType;
    private int gameId;
    private int flag;
    private String fileTime;
    private String alias;
    private String fileSize;
    private HttpGet request;
    private URL parsedUrl;
    private File targetFile;
    private File tempFile;
    private String url;

    private RandomAccessFile outputFile;
    private DownloadCallback listener;
    private DownloadHttpClient client;
    private HttpResponse response;
    private Context context;
    /**
     * Bytes written in this run only, as counted by ProgressFile; resumeOffset is added wherever
     * the whole-file figure is needed.
     */
    private long downloadedBytes;
    /**
     * Length of the temporary file when resuming, reset to 0 when the server ignores the Range
     * request.
     */
    private long resumeOffset;
    private long totalSize;
    private long downloadPercent;
    private long networkSpeed;
    private long startTime;
    private long elapsedTime;
    private String name;
    private Throwable error = null;
    private boolean cancelled = false;
    private String icon;
    /**
     * Starts at 0, so the first progress update always passes the one-second check in
     * handleProgress.
     */
    private long lastUpdateTime;
    private long updateInterval = 1 * 1000;
    private String tag;

    /**
     * Only parses the URL and stores values; no I/O happens until the task is executed.
     */
    public DownloadTask(Context context, String url, String destinationDirectory, String saveAsName, String icon, int gameId, int flag,
                        String fileTime, String alias, String fileSize, String downType,
                        DownloadCallback callback) throws MalformedURLException {
        this.url = url;
        this.parsedUrl = new URL(url);
        this.listener = callback;
        this.targetFile = new File(destinationDirectory, saveAsName);
        this.tempFile = new File(destinationDirectory, saveAsName + ".download");

        this.context = context;
        this.name = saveAsName;
        this.icon = icon;
        this.flag = flag;
        this.gameId = gameId;
        this.fileTime = fileTime;
        this.alias = alias;
        this.fileSize = fileSize;
        this.downType = downType;

    }


    /*start download*/
    @Override
    protected void onPreExecute() {
        startTime = System.currentTimeMillis();

        if (null != listener) listener.onStart(DownloadTask.this);
    }

    /*async download task*/
    @Override
    protected Long doInBackground(Void... params) {
        // Stays -1 when any caught exception occurs, which handleResult treats as an error.
        long result = -1;
        try {
            result = this.performDownload();

        } catch (NetworkErrorException e) {

            error = e;

        } catch (FileDownloadException e) {

            error = e;

        } catch (NetworkDownloadException e) {

            error = e;
        } catch (IOException e) {

            error = e;

        } finally {
            // copyStream shuts down and clears the client itself, so this check avoids touching a
            // null client after a normal copy.
            if (client != null) {
                client.shutdown();
            }
        }
        return result;
    }

    /**
     * Downloads the file into the temporary file, resuming a partial download when one exists.
     *
     * @return bytes downloaded, or -2 when the server answers 404
     * @throws NetworkErrorException   when the network is unavailable or downloading is not allowed
     * @throws FileDownloadException   when the complete file already exists
     * @throws NetworkDownloadException when there is not enough storage
     * @throws IOException             when the download is incomplete or fails
     */
    private long performDownload() throws NetworkErrorException, FileDownloadException,
            NetworkDownloadException, IOException {

        long downloadSize;

        Log.v("DownloadTask", "totalSize: " + totalSize);

        if (!NetworkUtils.isNetworkAvailable(context)) {

            throw new NetworkErrorException("网络异常，请检查网络设置");

        } else if (!NetworkUtils.isDownloadAllowed(context)) {

            throw new NetworkErrorException("在非wifi环境下已暂停下载");

        } else {

            client = DownloadHttpClient.newInstance("DownloadTask");
            request = new HttpGet(url);
            response = client.execute(request);
            // Content length of the first, full response; it stays the total size even when a
            // Range request follows, and is -1 when the server does not send a length.
            totalSize = response.getEntity().getContentLength();
            int statusCode = response.getStatusLine().getStatusCode();
            System.out.println("============statusCode=====" + url);
            // A 404 returns before any file checks; handleResult shows the invalid-URL toast for
            // -2.
            if (statusCode == 404) {
                return -2;
            }
            //下载过的完整文件
            if (targetFile.exists() && totalSize == targetFile.length()) {
                Log.v(null, "Output file already exists. Skipping download.");
                // The exception makes doInBackground return -1, so the listener gets onError
                // instead of onFinish.
                throw new FileDownloadException("Output file already exists. Skipping download.");
            } else if (tempFile.exists()) {
                //需要断点续传的文件
                request.addHeader("Range", "bytes=" + tempFile.length() + "-");
                // The first response is discarded and a new client sends the same request with the
                // Range header, asking only for the bytes after the existing temporary data.
                resumeOffset = tempFile.length();
                client.shutdown();
                client = DownloadHttpClient.newInstance("DownloadTask");
                response = client.execute(request);
                // A 200 means the full file is coming, so the temporary file is deleted and
                // copyStream, which seeks to the file's end, starts writing at 0.
                if (response.getStatusLine().getStatusCode() == 200) {
                    //服务器忽略Range时返回整个文件，从头下载
                    resumeOffset = 0;
                    tempFile.delete();
                }
                Log.v("DownloadTask", "File is not complete, download now.");
                Log.v("DownloadTask", "File length:" + tempFile.length() + " totalSize:" + totalSize);
            }


            long storage = StorageUtils.getAvailableSize();
            Log.i(null, "storage:" + storage + " totalSize:" + totalSize);
            // Free space is compared with the bytes still missing; after a deletion above
            // tempFile.length() is 0, so the full size is required.
            if ((totalSize - tempFile.length()) > storage) {
                throw new NetworkDownloadException("SD card no memory.");
            }
            //开始下载
            outputFile = new ProgressFile(this, tempFile, "rw");
            // Two values make handleProgress record totalSize, and report onError when the size is
            // -1, before any bytes arrive.
            publishProgress(0L, totalSize);
            downloadSize = this.copyStream(response.getEntity().getContent(), outputFile);
            // Example: total 1000, resumed at 400, 600 bytes copied gives 1000 and passes; the
            // check is skipped when the length is unknown or the task was cancelled.
            if (resumeOffset + downloadSize != totalSize
                    && totalSize != -1 && !cancelled) {
                throw new IOException("Download incomplete: " + downloadSize + " != " + totalSize);
            }
            Log.v("DownloadTask", "Download completed successfully.");
        }

        return downloadSize;
    }

    /**
     * Transfer data from source {@link InputStream} to destination
     * {@link RandomAccessFile}, publishing progress to any listening
     * {@link AsyncTask}.
     *
     * @param inputStream data source
     * @param outputFile  destination file, appended to
     * @return total bytes transferred
     * @throws NetworkErrorException when the network is lost
     */
    public long copyStream(InputStream inputStream, RandomAccessFile outputFile) throws NetworkErrorException, IOException {

        // Returns -1 without reading for a null source or destination.
        if (null == inputStream || null == outputFile) {

            return -1;

        } else {

            byte[] buffer = new byte[1024 * 8];
            int count = 0;
            long total = 0;

            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 1024 * 8);

            Log.v("DownloadTask", "length" + outputFile.length());

            try {

                // Appends after any bytes already in the file, which is how a resumed download
                // continues.
                outputFile.seek(outputFile.length());
                long blockStart = -1;

                // The cancelled flag is checked before each read, so a cancel stops the loop after
                // the current write and the partial count is returned.
                while (!cancelled && (count = bufferedInputStream.read(buffer, 0, buffer.length)) != -1) {

                    outputFile.write(buffer, 0, count);
                    total += count;

                    // The network is checked after every write, so a lost connection fails the
                    // download without waiting for the read to time out.
                    if (!NetworkUtils.isNetworkAvailable(context)) {

                        throw new NetworkErrorException("Network blocked.");
                    }

                    // networkSpeed is updated by handleProgress; blockStart records when it was
                    // first seen at 0, and 30 seconds of continuous zero speed ends the copy with
                    // ConnectTimeoutException, an IOException caught in doInBackground.
                    if (networkSpeed == 0) {

                        if (blockStart > 0) {

                            long now = System.currentTimeMillis();
                            long duration = now - blockStart;

                            if (duration > 1000 * 30) {

                                throw new ConnectTimeoutException("connection time out.");
                            }

                        } else {
                            blockStart = System.currentTimeMillis();
                        }

                    } else {
                        blockStart = -1;
                    }
                }

            } finally {

                // Runs on success and on exceptions; clearing client is what makes the shutdown in
                // doInBackground's finally block a no-op.
                client.shutdown();
                client = null;
                outputFile.close();
                bufferedInputStream.close();
                inputStream.close();
            }

            return total;
        }
    }

    /**
     * Lets {@link ProgressFile} publish the number of bytes written so far.
     */
    void publishWritten(long bytesWritten) {
        // publishProgress is protected in AsyncTask, so ProgressFile reaches it through this
        // package-level method; a single value selects the bytes-written branch of handleProgress.
        publishProgress(bytesWritten);
    }

    @Override
    public void onCancelled() {

        super.onCancelled();

        // Sets the flag read by the copy loop, performDownload's completeness check and
        // handleResult.
        cancelled = true;
    }

    /**
     * Invoke callback's progress method.
     *
     * @param values downloaded size and total size of download file.
     */
    protected void handleProgress(Long... values) {

        int length = values.length;
        // Two values announce the total size, and one value reports the bytes written so far in
        // this run.
        if (length > 1) {

            totalSize = values[1];

            if (totalSize == -1) {

                if (null != listener) listener.onError(DownloadTask.this, error);
            }

        } else {
            elapsedTime = (System.currentTimeMillis() - startTime);
            downloadedBytes = values[0];
            if (totalSize > 0) {
                // Example: resumed at 400, 100 written, total 1000 gives (100 + 400) * 100 / 1000
                // = 50.
                downloadPercent = (downloadedBytes + resumeOffset) * 100 / totalSize;
            }
            // Bytes of this run divided by milliseconds since onPreExecute, an integer average
            // that reads 0 below one byte per millisecond.
            networkSpeed = downloadedBytes / elapsedTime;
            //判断是否需要进行回调通知
            updateInterval = System.currentTimeMillis() - lastUpdateTime;
            if (listener != null && updateInterval >= 1000) {
                lastUpdateTime = System.currentTimeMillis();
                updateInterval = 0;
                listener.onProgress(DownloadTask.this);

            }
        }
    }

    /**
     * Invoke callback's complete or error method.
     *
     * @param result file size, -1 for error or -2 when the URL is no longer valid
     */
    protected void handleResult(Long result) {

        // Cancellation or a stored error wins over the returned value, so a partial download is
        // never renamed.
        if (result == -1 || cancelled || error != null) {

            if (error != null) {

                Log.v("DownloadTask", "Download failed." + error.getMessage());
            }

            if (null != listener) listener.onError(DownloadTask.this, error);

        } else if (result == -2) {
            Toast.makeText(context, "不好意思哈  ,此文件的url地址已经失效了,换一个吧", Toast.LENGTH_SHORT).show();
        } else {

            // The rename happens before onFinish, so the listener finds the file under its final
            // name.
            tempFile.renameTo(targetFile);

            if (null != listener) listener.onFinish(DownloadTask.this);
        }
    }

    @Override
    protected void onProgressUpdate(Long... progress) {

        handleProgress(progress);
    }

    @Override
    protected void onPostExecute(Long result) {

        handleResult(result);
    }

    public String getTag() {
        return tag;
    }

    public int getFlag() {
        return flag;
    }

    public String getFileTime() {
        return fileTime;
    }

    /**
     * @return the file size
     */
    public String getFileSize() {
        return fileSize;
    }

    public String getAlias() {
        return alias;
    }

    public String getDownType() {
        return downType;
    }


    public int getGameId() {
        return gameId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isTaskCancelled() {
        return cancelled;
    }

    public long getDownloadPercent() {
        return downloadPercent;
    }

    public long getDownloadedSize() {
        // Includes the resumed bytes, so the figure covers the whole file rather than just this
        // run.
        return downloadedBytes + resumeOffset;
    }

    public long getTotalSize() {
        // 0 before the response arrives and -1 when the server gives no length.
        return totalSize;
    }

    public long getNetworkSpeed() {
        return networkSpeed;
    }

    public String getName() {
        return name;
    }


    public String getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return "DownloadTask{" +
                "downtype='" + downType + '\'' +
                ", game_id=" + gameId +
                ", flag=" + flag +
                ", filetime='" + fileTime + '\'' +
                ", alias='" + alias + '\'' +
                ", filesize='" + fileSize + '\'' +
                ", URL=" + parsedUrl +
                ", file=" + targetFile +
                ", tempFile=" + tempFile +
                ", url='" + url + '\'' +
                ", outputStream=" + outputFile +
                ", listener=" + listener +
                ", context=" + context +
                ", downloadSize=" + downloadedBytes +
                ", previousFileSize=" + resumeOffset +
                ", totalSize=" + totalSize +
                ", downloadPercent=" + downloadPercent +
                ", networkSpeed=" + networkSpeed +
                ", previousTime=" + startTime +
                ", totalTime=" + elapsedTime +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
