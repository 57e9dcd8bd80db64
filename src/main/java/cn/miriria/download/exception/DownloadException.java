/*
 * Base checked exception for download failures, carrying only a message.
 */
package cn.miriria.download.exception;

public class DownloadException extends Exception {

	public DownloadException(String detailMessage) {
		super(detailMessage);
	}
}
