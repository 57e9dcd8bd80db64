package cn.miriria.vrutils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.miriria.vr.R;

/**
 * The game lists' variant of CustomSwipeRefreshLayout: its list is a ListView, load-more
 * goes to an OnActionListener, and the footer shows under the list while a page loads.
 */
public class CustomSwipeRefreshLayoutGame extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    private ListView listView;

    private boolean loading = false;
    private View footerView;
    private OnActionListener loadListener;

    private int startY;
    private int moveY;
    private int touchSlop;

    public CustomSwipeRefreshLayoutGame(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        footerView = LayoutInflater.from(context).inflate(R.layout.vr_swipe_refresh, null, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (shouldLoadMore()) {
                    triggerLoad();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getRawY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Same rule as CustomSwipeRefreshLayout: the last item is visible, nothing is loading and the
     * finger moved up at least touchSlop.
     */
    private boolean shouldLoadMore() {
        return isAtBottom() && !loading && startY - moveY >= touchSlop;
    }

    private boolean isAtBottom() {
        return listView != null && listView.getAdapter() != null && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
    }

    private void triggerLoad() {
        if (loadListener != null) {
            // loading stays true until the caller calls setLoading(false).
            setLoading(true);
            loadListener.onAction();
        }
    }

    /**
     * true adds the footer under the list; false removes it and zeroes the drag, so scrolling
     * cannot trigger again straight away.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (listView != null) {
            if (this.loading) {
                listView.addFooterView(footerView);
            } else {
                listView.removeFooterView(footerView);
            }
        }
        if (this.loading == false) {
            startY = 0;
            moveY = 0;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Looked up after layout, once the children exist. SwipeRefreshLayout adds its own
        // progress circle as child 0, so the list is searched for.
        for (int i = 0; listView == null && i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
                listView.setOnScrollListener(this);
            }
        }
    }

    public void setOnLoadListener(OnActionListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (shouldLoadMore()) {
            triggerLoad();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
