/*
 * Download failure subtype for network errors, passing its message to DownloadException.
 */
package cn.miriria.download.exception;

public class NetworkDownloadException extends DownloadException {

	public NetworkDownloadException(String detailMessage) {
		super(detailMessage);
	}
}
