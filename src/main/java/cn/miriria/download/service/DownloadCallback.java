package cn.miriria.download.service;

/**
 * DownloadCallback used for progress, error, start and finish.
 */
public interface DownloadCallback {

    /**
     * Download task progress callback.
     *
     * @param task DownloadTask instance
     */
    public void onProgress(DownloadTask task);

    /**
     * Download task error callback.
     *
     * @param task  DownloadTask instance
     * @param error Throwable instance
     */
    public void onError(DownloadTask task, Throwable error);

    /**
     * Download task start callback.
     *
     * @param task DownloadTask instance
     */
    public void onStart(DownloadTask task);

    /**
     * Download task finish callback.
     *
     * @param task DownloadTask instance
     */
    public void onFinish(DownloadTask task);
}
