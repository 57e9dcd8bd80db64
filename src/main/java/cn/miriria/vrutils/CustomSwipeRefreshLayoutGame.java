package cn.miriria.vrutils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The game lists' CustomSwipeRefreshLayout: its child is a ListView and load-more goes to an
 * OnActionListener.
 */
public class CustomSwipeRefreshLayoutGame extends CustomSwipeRefreshLayout {

    public CustomSwipeRefreshLayoutGame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(final OnActionListener loadListener) {
        setOnLoadListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadListener.onAction();
            }
        });
    }
}
