/*
 * Carries one download_info row between DownloadDao and its callers. DownloadDao.insertEntity
 * reads its getters, and queryTasks fills a new instance through its setters, matching columns by
 * name. gameId and downloadState are ints here but are stored in the database as text and parsed
 * back on load. count, downloadPercent and both lengths are copied as numbers.
 */
package cn.miriria.download.db;

public class DownloadEntity {
	private int count;
	private int gameId;
	private String name;
	private long fileLength;
	/**
	 * updateDownloadProgress writes this column from its currLen argument and writes fileLength
	 * from fileLen.
	 */
	private long tmpFileLength;
	private String downloadUrl;
	private String icon;
	private long downloadPercent;
	private int downloadState;
	private String filetime;
	private String alias;
	private String downtype;
	private String filesize;
	/**
	 * flag is neither written by insertEntity nor filled by queryTasks, so it is 0 on every loaded
	 * entity.
	 */
	private int flag;
	private String recordId;

	/**
	 * Not stored by DownloadDao, so it is false on every entity that queryTasks returns.
	 */
	public boolean selected;
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getGameId() {
		return gameId;
	}
	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
	public void setTmpFileLength(long tmpFileLength) {
		this.tmpFileLength = tmpFileLength;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getName() {
		return name;
	}
	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}
	public void setDownloadPercent(long downloadPercent) {
		this.downloadPercent = downloadPercent;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public long getFileLength() {
		return fileLength;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setFiletime(String filetime) {
		this.filetime = filetime;
	}
	public long getTmpFileLength() {
		return tmpFileLength;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDowntype(String downtype) {
		this.downtype = downtype;
	}
	public String getIcon() {
		return icon;
	}
	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}
	public long getDownloadPercent() {
		return downloadPercent;
	}
	public int getDownloadState() {
		return downloadState;
	}
	public String getFiletime() {
		return filetime;
	}
	public String getAlias() {
		return alias;
	}
	public String getDowntype() {
		return downtype;
	}
	public String getFilesize() {
		return filesize;
	}
	public int getFlag() {
		return flag;
	}
	
	/**
	 * Labels recordId as id and gameId as game_id, and leaves out count and selected.
	 */
	@Override
	public String toString() {
		return "DownloadEntity [id=" + recordId + ", game_id=" + gameId + ", name=" + name + ", fileLength=" + fileLength + ", tmpFileLength="
				+ tmpFileLength + ", dowloadUrl=" + downloadUrl + ", icon=" + icon + ", downloadPercent="
				+ downloadPercent + ", downloadState=" + downloadState + ", filetime=" + filetime + ", alias=" + alias + ", downtype=" + downtype + ", filesize="
				+ filesize + ", flag=" + flag + "]";
	}

}
