/*
 * A serializable bean for one table: an integer id, a name and a raw list of child entries.
 * toString prints them under the label VrMovieTableInfo, with the id shown as "id".
 */
package cn.miriria.vrutils;

import java.io.Serializable;
import java.util.List;

/**
 * 电影首页的每个table实体类
 */
public class MovieTableInfo implements Serializable{
    private int tableId;
    private String name;
    /**
     * This is a raw list, so its element type is not checked, and the list is stored by reference
     * rather than copied.
     */
    private List childInfo;

    public List getChildInfo() {
        return childInfo;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChildInfo(List childInfo) {
        this.childInfo = childInfo;
    }

    public int getTableId() {
        return tableId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "VrMovieTableInfo{" +
                "id=" + tableId +
                ", name='" + name + '\'' +
                ", childInfo=" + childInfo +
                '}';
    }
}
