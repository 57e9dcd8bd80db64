package cn.miriria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.miriria.vr.R;

/**
 * 加载更多的列表。The footer sits under the last row while it is shown; currentPage is the page
 * the ListDataLoader is loading.
 */
public class LoadMoreListView extends ListView {
    private View footerView;
    private int currentPage;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = LayoutInflater.from(context).inflate(R.layout.vr_swipe_refresh, null, false);
    }

    public void showFooterView() {
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
    }

    public void hideFooterView() {
        removeFooterView(footerView);
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }
}
