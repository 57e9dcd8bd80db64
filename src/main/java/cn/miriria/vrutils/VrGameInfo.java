/*
 * Serializable record of one game's listing data, stored as String, int and raw List fields with
 * no parsing or checks. Most fields have getter and setter pairs. tag, pubdate and version only
 * have setters and md5 has no accessor; of these, only md5 is read in this class, by toString.
 */
package cn.miriria.vrutils;

import java.io.Serializable;
import java.util.List;

public class VrGameInfo implements  Serializable{

    private int id;
    private String name;
    private String icon;
    private String grade;
    /**
     * Exposed as getDownUrl and setDownUrl, and downcount as getDownCount and setDownCount, so
     * accessor names differ from field names in case.
     */
    private String downurl;
    private String md5;
    /**
     * size is a String, so any unit or number formatting stays with the caller.
     */
    private String size;
    private int downcount;
    private String info;
    private String pubdate;
    private String tag;
    private String packageName;
    /**
     * Raw list with no element type; the stored reference is the caller's own list, and
     * getScreenshots returns that same object.
     */
    private List screenshots;
    /**
     * Plain int sort key; nothing in this class orders by it.
     */
    private int sortIndex;
    /**
     * Public field with no accessors, read and written directly; it starts false.
     */
    public boolean selected;
    private String version;

    public String getPackageName() {
        return packageName;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setScreenshots(List screenshots) {
        this.screenshots = screenshots;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getInfo() {
        return info;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDownCount(int downcount) {
        this.downcount = downcount;
    }

    public List getScreenshots() {
        return screenshots;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public int getId() {
        return id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getDownUrl() {
        return downurl;
    }

    public void setDownUrl(String downurl) {
        this.downurl = downurl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getDownCount() {
        return downcount;
    }

    /**
     * Prints only id through info; pubdate, tag, screenshots, version, sortIndex and selected are
     * left out. size is printed without quotes.
     */
    @Override
    public String toString() {
        return "VrGameInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", grade='" + grade + '\'' +
                ", downurl='" + downurl + '\'' +
                ", md5='" + md5 + '\'' +
                ", size=" + size +
                ", downcount=" + downcount +
                ", info='" + info + '\'' +
                '}';
    }
}
