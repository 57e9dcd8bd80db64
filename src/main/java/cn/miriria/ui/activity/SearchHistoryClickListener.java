/*
 * Searches again for a tapped history entry. It starts SearchResultTask with the entry's "text"
 * value, saves that text to search history through ApiClient and hides the keyboard.
 */
package cn.miriria.ui.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import cn.miriria.task.SearchResultTask;
import cn.miriria.utils.ApiClient;

//说明: 搜索历史列表监听

class SearchHistoryClickListener implements AdapterView.OnItemClickListener{
    final SearchActivity activity;

    SearchHistoryClickListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Above API 10, executeOnExecutor runs the task on the shared thread pool, in parallel
        // with other AsyncTasks; older releases use plain execute().
        if(Build.VERSION.SDK_INT > 10){
            new SearchResultTask(activity, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,activity.historyItems.get(position).get("text"));
        } else{
            new SearchResultTask(activity, activity).execute(activity.historyItems.get(position).get("text"));
        }
        // The save runs right after the task starts, not after its result, so it happens even if
        // the search fails.
        ApiClient.getInstance().saveSearchHistory(activity, activity.historyItems.get(position).get("text"));
        activity.inputMethod.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
};
