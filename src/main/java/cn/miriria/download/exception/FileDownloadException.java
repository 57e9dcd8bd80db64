/*
 * Download failure subtype for file errors, passing its message to DownloadException.
 */
package cn.miriria.download.exception;

public class FileDownloadException extends DownloadException {

	public FileDownloadException(String detailMessage) {
		super(detailMessage);
	}
}
