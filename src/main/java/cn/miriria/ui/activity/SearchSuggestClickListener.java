/*
 * Starts a search for the tapped hint word and hides the keyboard; unlike the history listener, it
 * does not save the word to search history.
 */
package cn.miriria.ui.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import cn.miriria.task.SearchResultTask;

//说明 : 搜索提示词监听

class SearchSuggestClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchSuggestClickListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(Build.VERSION.SDK_INT > 10){
            // position indexes hintWords directly, so the array must match the rows shown. Above
            // API 10 the task runs on the shared thread pool.
            new SearchResultTask(activity, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,activity.hintWords[position]);
        } else{
            new SearchResultTask(activity, activity).execute(activity.hintWords[position]);
        }
        activity.inputMethod.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
};
