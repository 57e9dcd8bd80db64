/*
 * Fires a load-more callback when the user drags upward on a list scrolled to its last item.
 * dispatchTouchEvent records the raw Y at press and during moves. On release, or on any scroll
 * callback from the list, shouldLoadMore checks bottom position, the loading flag and drag
 * distance, and triggerLoad then sets loading and calls the listener. The caller must call
 * setLoading(false) once the load ends; that also zeroes the stored Y values, so a scroll cannot
 * retrigger until a new upward drag.
 */
package cn.miriria.vrutils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.miriria.vr.R;

/**
 * Adds pull-up load-more to a SwipeRefreshLayout. The GridView or ListView must be the last child
 * (the layout adds its progress circle first); it is looked up on the first layout.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    private AbsListView listView;

    private boolean loading = false;
    private View footerView;
    private OnLoadMoreListener loadListener;

    private int startY;
    private int moveY;
    private int touchSlop;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Minimum upward drag in pixels, the platform's scaled touch slop, before a gesture counts
        // as a pull.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        footerView = LayoutInflater.from(context).inflate(R.layout.vr_swipe_refresh,null,false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                startY = (int) ev.getRawY();
                moveY = startY;
                break;
            case MotionEvent.ACTION_UP:

                if(shouldLoadMore()){
                    triggerLoad();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getRawY();
                break;
        }
        // Always passes the event on, so the list still scrolls and the refresh gesture still
        // works.
        return super.dispatchTouchEvent(ev);
    }

    private boolean shouldLoadMore() {
        return isAtBottom() && !loading && isPullDistanceEnough();
    }

    private boolean isAtBottom() {
        return listView != null && listView.getAdapter() != null && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
    }

    private boolean isPullDistanceEnough() {
        // Upward movement makes startY minus moveY positive; for example, a press at 800 and a
        // move to 760 with a slop of 16 gives 40, which is enough.
        return startY - moveY >= touchSlop;
    }

    private void triggerLoad() {
        if (loadListener != null) {
            setLoading(true);
            loadListener.onLoadMore();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if(this.loading == false){
            startY = 0;
            moveY = 0;
        }
    }

    /**
     * Only the last child is checked; if it is not a list, listView stays null and the search
     * repeats on every layout.
     */
    private void findListView(){
        if (getChildCount() > 0) {
            View childAt = getChildAt(getChildCount() - 1);
            if (childAt instanceof AbsListView) {
                listView = (AbsListView) childAt;
                // Takes over the list's scroll listener, replacing any listener set on it earlier.
                listView.setOnScrollListener(this);
                Log.d("View","### 找到listview");
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if(listView == null){
            findListView();
        }
    }

    public void setOnLoadListener(OnLoadMoreListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 在滚动时触发
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll callbacks can arrive while the finger is still down, so this uses the last
        // recorded moveY rather than a released gesture.
        if(shouldLoadMore()){
            triggerLoad();
        }
    }

    /**
     * 监听滚动状态的变化
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
