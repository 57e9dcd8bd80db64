/*
 * Shows a pull-to-refresh list whose header holds a logo image and summary text. initViews finds
 * the refresh layout and initData inflates the header and attaches it, so onCreate must call them
 * in that order.
 */
package cn.miriria.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.miriria.ui.base.BaseActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miriria.vr.R;

public class VrMovieProjectActivity extends BaseActivity {
	private PullToRefreshListView refreshLayout;
	private ListView listView;
	private ImageView logoView;
	private TextView summaryView;

	@Override
	protected void initViews() {
		refreshLayout = (PullToRefreshListView) findViewById(R.id.vr_moive_swiperefresh);
	}

	@Override
	protected void initData() {
		View header = getLayoutInflater().inflate(R.layout.vr_project_layout,
				null);
		logoView = (ImageView) header.findViewById(R.id.vr_img_game_logo);
		summaryView = (TextView) header.findViewById(R.id.vr_tv_game_summary);
		// Only pulling from the bottom end of the list is enabled.
		refreshLayout.setMode(Mode.PULL_FROM_END);
		// The header has to go onto the inner ListView returned by getRefreshableView, not onto
		// the wrapper.
		listView = (ListView) refreshLayout.getRefreshableView();
		listView.addHeaderView(header);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vr_activity_movie_project);
		initViews();
		initData();
	}
}
