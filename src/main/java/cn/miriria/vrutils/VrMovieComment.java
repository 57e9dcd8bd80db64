/*
 * Serializable record of one comment: int ids for the comment and its user, plus content, publish
 * date, user icon and user name Strings. userId has a setter but no getter and version has no
 * accessor, so in this class both are read only by toString.
 */
package cn.miriria.vrutils;

import java.io.Serializable;

public class VrMovieComment implements Serializable {

    private int id;
    private int userId;
    private String content;
    private String pubdate;
    private String userIcon;
    private String userName;
    private String version;

    public int getId() {
        return id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        // Labels are shortened to uId, uIcon and uName, and the prefix is the literal written here
        // rather than the class name, so log searches must use these strings.
        return "VrMoiveComment{" +
                "id=" + id +
                ", uId=" + userId +
                ", content='" + content + '\'' +
                ", pubdate='" + pubdate + '\'' +
                ", uIcon='" + userIcon + '\'' +
                ", uName='" + userName + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
