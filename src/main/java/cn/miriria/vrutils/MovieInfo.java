/*
 * A serializable bean that describes one movie item, with an id, a duration, a view count, an
 * icon, a display title, a size string, a file name and a link, kept through plain accessors.
 * listVideoFiles in VrUtils fills it from a local file name and that file's stored preferences.
 * Duration and viewCount have setters but no getters, and note has only a setter.
 */
package cn.miriria.vrutils;

import java.io.Serializable;

/**
 * 电影详情数据实体类
 */
public class MovieInfo implements Serializable {

    /**
     * This stays 0 for items built from local files, because listVideoFiles never sets it.
     */
    private int movieId;//id
    private int duration;//时长
    private int viewCount;//浏览数
    private String icon;//图标
    private String title;//描述用户看到的影片名称
    private String size;//大小
    private String fileName;//文件名
    private String link;
    private String isGame;
    private String note;
    /**
     * This field is public and is read and written directly, with no accessor; toString labels it
     * isCheck.
     */
    public boolean checked;

    public void setNote(String note) {
        this.note = note;
    }

    public void setMovieId(int id) {
        this.movieId = id;
    }

    public String getLink() {
        return link;
    }

    public String getFileName() {
        return fileName;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getMovieId() {
        return movieId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The output includes isGame and checked but not note.
        return "VrMoiveInfo{" +
                "id=" + movieId +
                ", duration=" + duration +
                ", viewCount=" + viewCount +
                ", icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", size='" + size + '\'' +
                ", fileName='" + fileName + '\'' +
                ", link='" + link + '\'' +
                ", isGame='" + isGame + '\'' +
                ", isCheck=" + checked +
                '}';
    }
}
