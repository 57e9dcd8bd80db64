/*
 * A tab view with five fixed titles, added through the loadTitles hook while the superclass
 * constructor runs.
 */
package cn.miriria.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 交流界面
 */
public class VrTalkTabView extends VrTabView {
    public VrTalkTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The order of the adds sets the tab indexes 0 to 4.
     */
    protected void loadTitles()
    {
        this.tabTitles.add("推荐");
        this.tabTitles.add("分类");
        this.tabTitles.add("精品");
        this.tabTitles.add("最新");
        this.tabTitles.add("排行");
    }
}
