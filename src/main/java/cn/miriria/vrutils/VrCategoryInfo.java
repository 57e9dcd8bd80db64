/*
 * Plain, non-Serializable holder for one category: String fields, an icon Bitmap and an int sort
 * order. name, title and subtitle have setters but no getters here, so only link, summary, icon
 * and sortOrder can be read back.
 */
package cn.miriria.vrutils;

import android.graphics.Bitmap;

public class VrCategoryInfo {

    private String name;
    private String link;
    private String summary;
    private String title;
    private String subtitle;

    /**
     * Holds the Bitmap reference passed to setIcon, so getIcon returns that same object.
     */
    private Bitmap iconBitmap;
    private int sortOrder;

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setIcon(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public void setName(String name) {
        this.name = name;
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

    public Bitmap getIcon() {
        return iconBitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
