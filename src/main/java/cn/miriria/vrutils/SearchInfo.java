/*
 * A serializable bean for one search result, holding an id, a category type, a name, an icon, a
 * grade and a download count through plain getters and setters. The int fields default to 0 and
 * the strings default to null until they are set. toString prints all six fields under the label
 * VrSearchInfo.
 */
package cn.miriria.vrutils;

import java.io.Serializable;

public class SearchInfo implements Serializable{

    private int searchId;
    private int categoryType;
    private String name;
    private String icon;
    /**
     * The grade is stored as text, not as a number, so any numeric comparison has to parse it
     * first.
     */
    private String grade;
    private int downCount;

    public String getIcon() {
        return icon;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGrade() {
        return grade;
    }

    public void setSearchId(int searchId) {
        this.searchId = searchId;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getDownCount() {
        return downCount;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSearchId() {
        return searchId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // searchId is printed under the key "id", and the other fields are printed under their own
        // names.
        return "VrSearchInfo{" +
                "id=" + searchId +
                ", categoryType=" + categoryType +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", grade='" + grade + '\'' +
                ", downCount=" + downCount +
                '}';
    }
}
