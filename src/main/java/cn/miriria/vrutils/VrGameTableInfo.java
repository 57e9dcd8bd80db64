/*
 * Serializable holder for a game table entry's int id and its icon and name Strings, each with a
 * getter and setter.
 */
package cn.miriria.vrutils;

import java.io.Serializable;

public class VrGameTableInfo implements Serializable {

    private int id;
    private String icon;
    private String name;

    public int getId() {
        return id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // id prints bare while icon and name print in single quotes, with null shown as the text
        // null.
        return "VrGameTableInfo{" +
                "id=" + id +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
