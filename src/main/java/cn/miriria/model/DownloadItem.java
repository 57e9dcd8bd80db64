/*
 * Mutable holder for one download entry. Title, url and filePath have both a getter and a setter,
 * while hash, size, progress, status and icon can only be set in this class. Nothing here checks
 * their values, such as the range of progress.
 */
package cn.miriria.model;

import android.graphics.drawable.Drawable;

public class DownloadItem {
	private String title;
	private String url;
	private String filePath;
	private String hash;
	private long size;
	private int progress;
	private int status;
	private Drawable icon;

	public String getTitle() {
		return title;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
