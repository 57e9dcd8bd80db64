/*
 * Opens VrGameTableDetailActivity for the tapped game table, passing the name and id of the
 * fragment's gameList entry at the clicked position as the title and categoryId extras.
 */
package cn.miriria.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.miriria.ui.activity.VrGameTableDetailActivity;
import cn.miriria.vrutils.VrGameTableInfo;

/**
 * 游戏单点击事件
 */
class GameTableItemClickListener implements AdapterView.OnItemClickListener {

    final MarketFragment fragment;

    GameTableItemClickListener(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes gameList directly, and each entry is cast to VrGameTableInfo.
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), VrGameTableDetailActivity.class).putExtra("title", ((VrGameTableInfo) this.fragment.gameList.get(position)).getName()).putExtra("categoryId", ((VrGameTableInfo) this.fragment.gameList.get(position)).getId()));
    }
}
