/*
 * A serializable bean that holds a child entry's integer id and its name through plain accessors;
 * toString prints them under the label VrMovieChildInfo, showing childId as "id".
 */
package cn.miriria.vrutils;

import java.io.Serializable;

/**
 * 电影首页charview实体类
 */
public class MovieChildInfo implements Serializable {
    private int childId;
    private String name;

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "VrMovieChildInfo{" +
                "id=" + childId +
                ", name='" + name + '\'' +
                '}';
    }
}
