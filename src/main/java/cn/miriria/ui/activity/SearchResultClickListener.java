/*
 * Opens the detail screen for a tapped search result and logs a StatService event for every tap.
 * resultType decides which list the position indexes: -1 uses pendingResults, and also saves the
 * item's name to history and hides the keyboard. -2 uses resultItems and does neither. Category
 * type 1 opens VrMoiveDetailActivity and type 2 opens VrGameDetailActivity, each with the result's
 * searchId as "app_id"; any other type opens nothing.
 */
package cn.miriria.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;

import cn.miriria.utils.ApiClient;
import cn.miriria.vrutils.SearchInfo;

//说明: 在线搜索结果列表监听

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchResultClickListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The event is logged before the resultType check, so it is counted even when no screen
        // opens.
        StatService.onEvent(activity, "list_searche", "搜索结果列表");
        // For any resultType other than -1 or -2, the tap records only the stat event.
        if(activity.resultType == -1){
            SearchInfo info = activity.pendingResults.get(position);
            if(info.getCategoryType() == 1){
                activity.startActivity(new Intent(activity, VrMoiveDetailActivity.class).putExtra("app_id",activity.pendingResults.get(position).getSearchId()));
            } else if(info.getCategoryType() == 2){
                activity.startActivity(new Intent(activity, VrGameDetailActivity.class).putExtra("app_id",activity.pendingResults.get(position).getSearchId()));
            }
            // For -1 the name is saved even when the category matches neither screen.
            ApiClient.getInstance().saveSearchHistory(activity, activity.pendingResults.get(position).getName());
            activity.inputMethod.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else if(activity.resultType == -2){
            // Here position indexes resultItems, so that list must match the rows the adapter
            // shows while resultType is -2.
            SearchInfo info = activity.resultItems.get(position);
            if(info.getCategoryType() == 1){

                activity.startActivity(new Intent(activity, VrMoiveDetailActivity.class).putExtra("app_id",activity.resultItems.get(position).getSearchId()));
            } else if(info.getCategoryType() == 2){
                activity.startActivity(new Intent(activity, VrGameDetailActivity.class).putExtra("app_id",activity.resultItems.get(position).getSearchId()));
            }
        }
    }
};
