/*
 * A serializable bean that holds a logo string, a summary and a raw list of game entries through
 * plain accessors. The list is stored as given rather than copied.
 */
package cn.miriria.vrutils;

import java.io.Serializable;
import java.util.List;

/**
 *  游戏详情页的基本信息实体类
 */
public class ProjectInfo implements Serializable {

    /**
     * logo and summary stay null until they are set.
     */
    private String logo;
    private String summary;
    private List gameInfos;

    public List getGameInfos() {
        return gameInfos;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setGameInfos(List gameInfos) {
        this.gameInfos = gameInfos;
    }

    public String getLogo() {
        return logo;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public String toString() {
        // In the output the logo field appears under the key "log".
        return "VrProjectInfo{" +
                "log='" + logo + '\'' +
                ", summary='" + summary + '\'' +
                ", gameInfos=" + gameInfos +
                '}';
    }
}
