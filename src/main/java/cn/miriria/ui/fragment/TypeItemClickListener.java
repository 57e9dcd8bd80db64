/*
 * Opens VrGameDetailActivity for the tapped row of the type list, passing that game's id as the
 * "app_id" extra; the row position indexes typeGames, the adapter's backing list.
 */
package cn.miriria.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.miriria.ui.activity.VrGameDetailActivity;
import cn.miriria.vrutils.VrGameInfo;

class TypeItemClickListener implements AdapterView.OnItemClickListener {

	private final MarketFragment fragment;

	TypeItemClickListener(MarketFragment f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(), VrGameDetailActivity.class);
		intent.putExtra("app_id", ((VrGameInfo) fragment.typeGames.get(position)).getId());
		fragment.startActivity(intent);
	}

}
