/*
 * Serializable record of one movie's details: ids, counts and flags as ints, descriptive and
 * download fields as Strings, and a raw list under listDownPath. Several fields have setters but
 * no getters, and runTime has neither, so in this class it is only read by toString. Values are
 * stored as given, with no parsing or validation.
 */
package cn.miriria.vrutils;

import java.io.Serializable;
import java.util.List;

public class VrMovieDetailInfo implements Serializable {

    private int id;
    /**
     * A bare int whose values this class neither defines nor checks; it has a setter but no getter
     * here.
     */
    private int downloadStatus;
    private String crossIcon;
    private String title;
    private String icon;
    private int viewCount;
    private String grade;
    private String area;
    private String year;
    private String lead;
    private String downUrl;
    /**
     * md5 has only a setter; in this class it is read only by toString.
     */
    private String md5;
    /**
     * size, year and pubdate are kept as Strings, so any numeric or date meaning is left to the
     * code that reads or formats them.
     */
    private String size;
    private String pubdate;
    private String info;
    private String runTime;
    /**
     * Raw list with no element type; the setter stores the caller's list reference and the getter
     * returns that same object, so changes made through either side are shared.
     */
    private List listDownPath;

    /**
     * Stored as an int with a getter and setter rather than as a boolean; its values are not
     * restricted here.
     */
    private int is3d;


    public int getId() {
        return id;
    }

    public void setListDownPath(List listDownPath) {
        this.listDownPath = listDownPath;
    }

    public void setCrossIcon(String crossIcon) {
        this.crossIcon = crossIcon;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setIs3d(int is3d) {
        this.is3d = is3d;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrade() {
        return grade;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSize() {
        return size;
    }

    public void setLead(String lead) {
        this.lead = lead;
    }

    public String getInfo() {
        return info;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public List getListDownPath() {
        return listDownPath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getIs3d() {
        return is3d;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Prints every field except is3d. downloadStatus is labelled down_stat, and
     * listDownPath uses the list's own toString. The label is the string written here, not the
     * class name.
     */
    @Override
    public String toString() {
        return "VrMoiveDetailInfo{" +
                "id=" + id +
                ", down_stat=" + downloadStatus +
                ", crossIcon='" + crossIcon + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", viewCount=" + viewCount +
                ", grade='" + grade + '\'' +
                ", area='" + area + '\'' +
                ", year='" + year + '\'' +
                ", lead='" + lead + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", size='" + size + '\'' +
                ", pubdate='" + pubdate + '\'' +
                ", info='" + info + '\'' +
                ", runTime='" + runTime + '\'' +
                ", listDownPath=" + listDownPath +
                '}';
    }
}
