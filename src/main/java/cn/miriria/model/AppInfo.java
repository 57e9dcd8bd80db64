/*
 * Serializable record of one app's catalogue entry. Its stored fields are exposed through getters
 * only, plus public downSpeed and downSize floats that callers change directly. AppListDBHelper
 * reads these getters to build its insert rows.
 */
package cn.miriria.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 应用基本信息。
 * 
 */
public class AppInfo implements Serializable {
	private int appId;
	private String name;
	private String packageName;
	private String developer;
	private String iconUrl;
	private float score;
	private String versionName;
	private int versionNumber;
	private String datetime;
	private int count;
	/**
	 * AppListDBHelper stores this Base64-encoded, not as plain text.
	 */
	private String summary;
	private int recommend;
	private String path;
	private int size;
	private String tagLine;
	/**
	 * Both image arrays must be non-null when saved through AppListDBHelper, because its
	 * getImageArray reads their length.
	 */
	private String[] imagePath;
	private String[] bigImagePath;
	/**
	 * Written to the tag column; the helper's save puts its own tag argument in typeId instead.
	 */
	private int tag;
	public float downSpeed = 0;
	/**
	 * Saved as the down_size column by saveDownloadingInfo.
	 */
	public float downSize = 0;
	/**
	 * Private with no accessor in this class; only toString reads it.
	 */
	private int downStatus = 0;

	public int getAppId() {
		return appId;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDeveloper() {
		return developer;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public float getScore() {
		return score;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getVersionNumber() {
		return versionNumber;
	}

	public String getDatetime() {
		return datetime;
	}

	public int getCount() {
		return count;
	}

	public String getSummary() {
		return summary;
	}

	public int getRecommend() {
		return recommend;
	}

	public String getPath() {
		return path;
	}

	public int getSize() {
		return size;
	}

	public String[] getImagePath() {
		return imagePath;
	}

	public String[] getBigImagePath() {
		return bigImagePath;
	}

	public int getTag() {
		return tag;
	}

	/**
	 * Arrays.toString prints the image arrays element by element and prints null for a missing
	 * array.
	 */
	@Override
	public String toString() {
		return "AppInfo [appId=" + appId + ", name=" + name + ", packageName="
				+ packageName + ", developer=" + developer + ", iconUrl="
				+ iconUrl + ", score=" + score + ", versionName="
				+ versionName + ", versionNumber=" + versionNumber
				+ ", datetime=" + datetime + ", count=" + count + ", summary="
				+ summary + ", recommend=" + recommend + ", path=" + path
				+ ", size=" + size + ", tagLine=" + tagLine + ", imagePath="
				+ Arrays.toString(imagePath) + ", bigImagePath="
				+ Arrays.toString(bigImagePath) + ", tag=" + tag
				+ ", down_speed=" + downSpeed + ", down_size=" + downSize
				+ ", down_status=" + downStatus + "]";
	}
}
