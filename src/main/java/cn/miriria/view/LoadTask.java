/*
 * Fetches one page on a background thread and applies it to the views of its ListDataLoader.
 * onPreExecute runs first on the UI thread and advances the loader's shared page counter, then
 * doInBackground asks the data source for that page. onPostExecute sets the footer, pull-load
 * state and no-data view from the item count, then hands the result to the data source. The
 * running flag lets the loader or its timeout discard a result fetched after this task was
 * replaced or timed out.
 */
package cn.miriria.view;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

/**
 * 加载数据的异步任务
 */
@SuppressWarnings("ALL")
public class LoadTask extends AsyncTask {

    private boolean running = true;
    private boolean pending = false;

    final ListDataLoader loader;

    public LoadTask(ListDataLoader listDataLoader) {
        super();
        this.loader = listDataLoader;
    }


    protected List fetchPage(Void... params) {
        List result = loader.dataSource.loadPage(loader.page);
        // Checked after the blocking load, so a task marked not running while it was loading
        // returns null, which deliverResult counts as zero items.
        if (!getRunning()) {
            return null;
        }
        return result;
    }

    protected void deliverResult(List result) {
        super.onPostExecute(result);
        loader.timeoutHandler.removeMessages(1);
        int count = 0;
        if (result != null) {
            count = result.size();
        }
        if (loader.refreshView != null) {
            loader.refreshView.setDataCount(count);
        }
        if (count > 0) {
            // Twenty or more items counts as a full page and keeps pull-load allowed; fewer
            // disables it. Example: 20 items hides the footer and enables pull-load, while 7 items
            // shows the footer and disables it.
            if (count >= 20) {
                loader.hideFooter();
                if (loader.loadMoreEnabled && loader.refreshView != null) {
                    loader.refreshView.setEnablePullLoadMoreDataStatus(true);
                }
            } else {
                loader.showFooter();
                if (loader.refreshView != null) {
                    loader.refreshView.setEnablePullLoadMoreDataStatus(false);
                }
            }
            if (loader.noDataView != null) {
                loader.noDataView.setVisibility(View.GONE);
            }

            if (loader.listView != null) {
                loader.listView.setVisibility(View.VISIBLE);
            }
        } else {
            if (loader.refreshView != null) {
                loader.refreshView.setEnablePullLoadMoreDataStatus(false);
            }

            if (loader.page != 1 && loader.getAutoLoad()) {

            }
            loader.showFooter();
        }
        // Only the first page updates the no-data view and ends the refresh, since later pages
        // come from loadMore.
        if (loader.page == 1) {
            loader.updateNoDataView(count);
            if (loader.refreshView != null) {
                loader.refreshView.onRefreshComplete();
            }
        }

        // Called even for a null or empty result, so the provider must handle a null list.
        loader.dataSource.onPageLoaded(result, loader.page);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean getRunning() {
        return running;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchPage((Void[]) params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        setRunning(false);
        setPending(false);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((List) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        setRunning(true);
        setPending(true);
        // Runs before doInBackground, so fetchPage reads the incremented value; after startLoad
        // resets page to 0, the first fetch asks for page 1.
        loader.page++;
        if (loader.page > 1) {
            loader.showFooter();
        }

        loader.dataSource.onPageStart(loader.page);

        if (loader.listView != null) {
            loader.listView.setCurrentPage(loader.page);
            loader.listView.setFooterDividersEnabled(false);
        }
    }
}
