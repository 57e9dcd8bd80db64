/*
 * Serializable holder for one summary entry. Here index can only be set, summary, count and url
 * can only be read, and total and title have both accessors.
 */
package cn.miriria.model;

import java.io.Serializable;

/**
 * 应用综述对象。
 * 
 */
public class AppSummary implements Serializable {
	// index 索引 total 总个数 title 标题 summary 综述 count 数量 url 链接
	private int index;
	private int total;
	private String title;
	private String summary;
	private int count;
	private String url;

	public int getTotal() {
		return total;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getTitle() {
		return title;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getSummary() {
		return summary;
	}

	public int getCount() {
		return count;
	}

	public String getUrl() {
		return url;
	}

}
