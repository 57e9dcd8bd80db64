/*
 * Serializable holder for one banner's image URL, link, summary and title, each a String with a
 * plain getter and setter.
 */
package cn.miriria.vrutils;

import java.io.Serializable;

public class VrBannerInfo implements Serializable{

    private String imageUrl;
    private String link;
    private String summary;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Each field prints inside single quotes, and a null field prints as the text null, for
        // example title='null'.
        return "VrBannerInfo{" +
                "imageUrl='" + imageUrl + '\'' +
                ", link='" + link + '\'' +
                ", summary='" + summary + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
