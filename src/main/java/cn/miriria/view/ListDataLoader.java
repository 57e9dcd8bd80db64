/*
 * Drives paged loading into a pull-to-refresh list. startLoad resets the page counter and runs a
 * fresh LoadTask, and loadMore runs another task for the next page. Each task calls back into this
 * object for the page number, the data source and the views. The page field is shared with
 * LoadTask, which increments it before each fetch, so the first page requested is 1. A 25-second
 * timer posted to TimeoutHandler marks the startLoad task as not running, so a late result is
 * delivered as null. Without a network, both entry points show a toast instead of loading.
 */
package cn.miriria.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.miriria.download.util.NetworkUtils;

import com.miriria.vr.R;

public class ListDataLoader {
    /**
     * Holds the task started by the last startLoad; tasks started by loadMore are not stored here.
     */
    LoadTask loadTask;
    int page;
    private Context context;
    PullToRefreshView refreshView;
    View noDataView;//空view
    LoadMoreListView listView;

    Handler timeoutHandler;
    PageDataProvider dataSource;

    private boolean noDataMode = false;
    private String noDataText = "抱歉!暂无数据!";
    private int noDataImage = R.drawable.nodata_default;

    boolean loadMoreEnabled = true;
    private boolean autoLoad = true;


    public ListDataLoader(Context c, PullToRefreshView refreshView, AbsListView listView) {
        page = 0;
        loadTask = new LoadTask(this);
        timeoutHandler = new TimeoutHandler(this);
        this.refreshView = refreshView;
        context = c;
        // A list that is not a LoadMoreListView fails the cast and leaves listView null, so footer
        // and current-page updates on it are skipped.
        if (listView != null && listView instanceof ListView) {
            try {
                this.listView = (LoadMoreListView) listView;
            } catch (Exception e) {
            }
        }
    }

    public void setNoDataImage(int imageRes) {
        noDataImage = imageRes;
    }

    public void setDataSource(PageDataProvider pageDataProvider) {
        dataSource = pageDataProvider;
    }

    public void setNoDataText(String txt) {
        noDataText = txt;
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
    }


    public boolean getAutoLoad() {
        return autoLoad;
    }

    public void startLoad() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            page = 0;
            // Marks the previous task as not running, so if its fetch is still in progress its
            // result comes back as null rather than landing on top of the new first page.
            loadTask.onCancelled();
            loadTask = new LoadTask(this);
            // From API 11 the task runs on the shared thread pool rather than queuing behind other
            // AsyncTasks on the default serial executor; older releases fall back to execute.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                loadTask.execute(new Void[0]);
            }

            Message message = new Message();
            message.what = 1;
            // Arms the timeout. LoadTask removes message 1 whenever a result is delivered, so the
            // timer only fires if no result arrives within 25 seconds.
            timeoutHandler.sendMessageDelayed(message, 25000L);
        } else {
            Toast.makeText(context, R.string.network_error, 3).show();
            if (refreshView != null) {
                refreshView.onRefreshComplete();
            }
        }
    }

    /**
     * Only acts in no-data mode. It inflates the placeholder once and adds it to the refresh view,
     * then shows either it or the list by count; for example, count 0 shows the placeholder and
     * hides the list.
     */
    public void updateNoDataView(int count) {
        if (noDataMode) {
            if (noDataView == null) {
                noDataView = LayoutInflater.from(context).inflate(R.layout.comment_no_data_layout, null);
                TextView tv = (TextView) noDataView.findViewById(R.id.tvNotDataTxt);
                tv.setText(noDataText);
                ImageView noDataImg = (ImageView) noDataView.findViewById(R.id.ivNotDataDefaultImg);
                noDataImg.setImageResource(noDataImage);

                refreshView.addView(noDataView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (count > 0) {
                noDataView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            refreshView.setDataCount(count);
        }
    }

    public void setNoDataMode(boolean nodataMode) {
        this.noDataMode = nodataMode;
    }

    /**
     * Leaves page unchanged, so the new task's onPreExecute moves on to the next page; no timeout
     * message is posted for this task.
     */
    public void loadMore() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                new LoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new LoadTask(this).execute(new Void[0]);
            }
        } else {
            Toast.makeText(context, R.string.network_error, 3).show();
        }
    }

    public void showFooter() {
        if (listView != null && loadMoreEnabled) {
            listView.showFooterView();
        }
    }

    public void hideFooter() {
        if (listView != null && loadMoreEnabled) {
            listView.hideFooterView();
        }
    }

}
