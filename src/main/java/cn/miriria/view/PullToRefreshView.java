package cn.miriria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的容器。Holds the state that ListDataLoader and LoadTask set: the count of the
 * page that came last, whether pulling to load more is enabled, and whether a refresh is running.
 */
public class PullToRefreshView extends LinearLayout {
    private boolean refreshing = false;
    private boolean pullLoadMoreEnabled = true;
    private int dataCount;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The item count of the page that came last; 0 means there is nothing more to load.
     */
    public void setDataCount(int count) {
        dataCount = count;
    }

    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        pullLoadMoreEnabled = enable;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }
}
