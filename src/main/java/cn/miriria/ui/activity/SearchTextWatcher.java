/*
 * Reacts to each edit of the search box. Blank or whitespace-only text hides the clear button.
 * Other text shows the button and starts an AppNameTask with the full, untrimmed text.
 */
package cn.miriria.ui.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.miriria.task.AppNameTask;

//说明 : 搜索栏内容输入变化监听

class SearchTextWatcher implements TextWatcher{
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check uses the trimmed text, so "  " counts as empty and starts no task.
        if(s.toString().trim().equals("") || s.toString().trim().length() <= 0){
            activity.clearButton.setVisibility(View.GONE);
        } else{
            if(Build.VERSION.SDK_INT > 10){
                // Each change with content starts a new task, so several can run at once and
                // finish in any order.
                new AppNameTask(activity, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,s.toString());
            } else{
                new AppNameTask(activity,activity).execute(s.toString());
            }
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
};
