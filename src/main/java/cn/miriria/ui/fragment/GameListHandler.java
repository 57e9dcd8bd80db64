/*
 * Turns the Message that GameLoadTask posts into list updates on a GameListFragment, on the Looper
 * of the thread that created the handler. The fragment's flag chooses the payload: -10 means a
 * ProjectInfo that holds the games plus a logo and summary for the header, and any other value
 * means a bare list of games. In both cases the new items are appended to dataList, the adapter is
 * notified and the pull-up spinner stops.
 */
package cn.miriria.ui.fragment;

import android.os.Handler;
import android.os.Message;

import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.ProjectInfo;
import cn.miriria.vrutils.VrGameInfo;

import java.util.List;

/**
 * Applies results that GameLoadTask posts. Message 555 carries a page of data, and 5005, a page
 * that did not load, steps the page number back and ends the refresh spinner.
 */
class GameListHandler extends Handler {
   final GameListFragment fragment;

   GameListHandler(GameListFragment gameListFragment) {
     this.fragment = gameListFragment;
   }

   @Override
   public void handleMessage(Message msg) {
     super.handleMessage(msg);
     switch (msg.what) {
       case 555:
         List<VrGameInfo> list;
         // The cast of msg.obj depends on flag matching the value GameLoadTask saw; a ProjectInfo
         // read as a List, or the reverse, would throw ClassCastException.
         if (fragment.flag == -10) {
           ProjectInfo info = (ProjectInfo) msg.obj;
           fragment.gameInfo = info;
           list = info.getGameInfos();
           // An empty page is taken as the end of the data, so the pull-from-end labels switch to
           // the no-more-data text; appending the empty list changes nothing.
           if (fragment.gameInfo.getGameInfos().size() == 0) {
              fragment.pullListView.getLoadingLayoutProxy(false, true).setPullLabel("没有数据了...");
             fragment.pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
             fragment.pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("没有数据了...");

           }
              // Items are appended, so each page follows the pages already shown.
              fragment.dataList.addAll(list);
           System.out.println("infolog==" + fragment.dataList.toString());
           AppUtils.displayShuffleImage(fragment.logoView, fragment.gameInfo.getLogo());
           fragment.summaryView.setText(fragment.gameInfo.getSummary());
              fragment.adapter.notifyDataSetChanged();
              fragment.pullListView.onRefreshComplete();
         } else {
           list = (List<VrGameInfo>) msg.obj;
           if (list.size() == 0) {
              fragment.pullListView.getLoadingLayoutProxy(false, true).setPullLabel("没有数据了...");
             fragment.pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
             fragment.pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("没有数据了...");
           }
              fragment.dataList.addAll(list);
              fragment.adapter.notifyDataSetChanged();
              fragment.pullListView.onRefreshComplete();
         }
         break;
       case 5005:
          // Undoes the page advance for the failed request, so asking for the next page asks for
          // this one again.
          fragment.page--;
          fragment.pullListView.onRefreshComplete();
         break;
     }
   }
 }
