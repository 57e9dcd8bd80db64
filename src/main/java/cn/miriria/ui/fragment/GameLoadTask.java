/*
 * Fetches one page of 12 games on a worker thread and posts the result to the fragment's handler,
 * which applies it on its own thread. For flag -10 it asks the loader for the ProjectInfo of
 * sourceId, otherwise for the games of categoryId and subId.
 */
package cn.miriria.ui.fragment;

import android.os.Message;

import cn.miriria.vrutils.ProjectInfo;
import cn.miriria.vrutils.VrGameInfo;

import java.util.List;

class GameLoadTask implements Runnable {
   final int page;
   final GameListFragment fragment;
   GameLoadTask(GameListFragment gameListFragment, int page) {
     this.fragment = gameListFragment;
     this.page = page;
   }

   @Override
   public void run() {
     List<VrGameInfo> list = null;
     ProjectInfo info = null;
     try {
       if (fragment.flag == -10) {
           info = fragment.loader.getGameExtEntry(fragment.getActivity(), fragment.sourceId, page, 12);
       } else {
         list = fragment.loader.getGameList(fragment.getActivity(), fragment.categoryId, fragment.subId, page, 12);
       }
     } catch (Exception e) {
       e.printStackTrace();
     }
     // obtainMessage returns a pooled Message already targeted at this handler.
     Message msg = fragment.handler.obtainMessage();
     msg.what = 555;
     if (fragment.flag == -10) {
       msg.obj = info;
     } else {
       msg.obj = list;
     }
     // If the fetch fails, both results stay null and 5005 reports it, as when offline.
     if (list == null && info == null)
       msg.what = 5005;
     fragment.handler.sendMessage(msg);
   }
 }
