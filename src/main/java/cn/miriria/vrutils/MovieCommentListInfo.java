/*
 * A serializable bean for one grouped list: a group name, a link, a display model string, an
 * enabled flag and three lists (group, banner and game data), all reached through plain getters
 * and setters. The lists are stored as given, so whoever sets them shares them with this object.
 */
package cn.miriria.vrutils;

import java.io.Serializable;
import java.util.List;

/**
 * 电影详情页应用列表实体类
 */
public class MovieCommentListInfo implements Serializable {

    private String groupName;
    /**
     * The three lists are raw types, so their element types are not fixed here, and callers cast
     * the elements they read.
     */
    private java.util.List groupData;
    private String link;
    private String displayModel;
    private java.util.List bannerData;
    private java.util.List gameData;
    /**
     * This defaults to false until setEnabled is called, and toString leaves it out of its output.
     */
    private boolean enabled;

    public void setDisplayModel(String displayModel) {
        this.displayModel = displayModel;
    }

    public void setGameData(List gameData) {
        this.gameData = gameData;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public java.util.List getGameData() {
        return gameData;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setBannerData(java.util.List bannerData) {
        this.bannerData = bannerData;
    }

    public java.util.List getBannerData() {
        return bannerData;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setGroupData(java.util.List groupData) {
        this.groupData = groupData;
    }

    public String getDisplayModel() {
        return displayModel;
    }

    public String getGroupName() {
        return groupName;
    }

    public List getGroupData() {
        return groupData;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "VrMovieCommentListInfo{" +
                "groupName='" + groupName + '\'' +
                ", groupData=" + groupData +
                ", link='" + link + '\'' +
                ", displayModel='" + displayModel + '\'' +
                ", bannerData=" + bannerData +
                ", gameData=" + gameData +
                '}';
    }
}
