/*
 * Opens the game detail screen for a tapped row, passing the id of the game at the same position
 * in MarketFragment's newGames list under the key app_id.
 */
package cn.miriria.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.miriria.ui.activity.VrGameDetailActivity;
import cn.miriria.vrutils.VrGameInfo;

class GameItemClickListener implements AdapterView.OnItemClickListener {
	final MarketFragment outer;

	GameItemClickListener(MarketFragment fragment) {
		this.outer = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.outer.startActivity(new Intent(this.outer.getActivity(), VrGameDetailActivity.class).putExtra("app_id",
				((VrGameInfo) this.outer.newGames.get(position)).getId()));
	}

}
