/*
 * Holds one movie_downlist row: a segment of movie movieId at position indexId, with its own
 * downloadUrl and downloadPercent. Every segment from the same insertMovieItems call gets the same
 * m3u8Url. DownloadDao.queryMovieItems fills it through the setters.
 */
package cn.miriria.download.db;

public class MovieDownload{
	
	int movieId;
	int indexId;
	String name;
	String m3u8Url;
	String downloadUrl;
	long downloadPercent;
	
	public int getIndexId() {
		return indexId;
	}
	public void setM3u8Url(String m3u8Url) {
		this.m3u8Url = m3u8Url;
	}
	public void setIndexId(int indexId) {
		this.indexId = indexId;
	}
	public void setDownloadPercent(long downloadPercent) {
		this.downloadPercent = downloadPercent;
	}
	public String getM3u8Url() {
		return m3u8Url;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public void setMovieId(int movieId) {
		this.movieId = movieId;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getMovieId() {
		return movieId;
	}
	public String getName() {
		return name;
	}
	public long getDownloadPercent() {
		return downloadPercent;
	}
	
}
