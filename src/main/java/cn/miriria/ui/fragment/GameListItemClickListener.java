/*
 * Opens VrGameDetailActivity for the tapped game and passes its id as the app_id extra, after
 * turning the ListView position into a dataList index.
 */
package cn.miriria.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.miriria.ui.activity.VrGameDetailActivity;
import cn.miriria.vrutils.VrGameInfo;

class GameListItemClickListener implements AdapterView.OnItemClickListener {
   final GameListFragment fragment;
   GameListItemClickListener(GameListFragment gameListFragment) {
     this.fragment = gameListFragment;
   }

   @Override
   public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
     Intent intent = new Intent(fragment.getActivity(), VrGameDetailActivity.class);
     // Positions count the list's header rows: the pull header, and the logo and summary when
     // flag is -10.
     int dataPosition = position - ((ListView) adapterView).getHeaderViewsCount();
     // For example, with 3 header rows, tapping position 3 reads dataList.get(0) and position 5
     // reads index 2.
     intent.putExtra("app_id", ((VrGameInfo) fragment.dataList.get(dataPosition)).getId());
     fragment.startActivity(intent);
   }
 }
