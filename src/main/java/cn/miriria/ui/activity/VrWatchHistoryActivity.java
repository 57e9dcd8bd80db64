/*
 * Shows the watch history from HistoryDB in a grid. An edit mode lets the user check movies,
 * select all of them, and delete the checked ones. The marker button switches the local editMode
 * and the adapter's editMode together, and the adapter's flag decides whether the option bar
 * shows. The running selection count is kept in the shared WhtApp.selectedMovieCount, which
 * onCountChanged, select-all and deleteMovies each update. onResume always returns the screen to
 * its non-editing state.
 */
package cn.miriria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.miriria.adapter.CollectAdapter;
import cn.miriria.adapter.callback.SelectionListener;
import cn.miriria.channel.ChannelConfig;
import cn.miriria.db.HistoryDB;
import cn.miriria.ui.base.BaseActivity;
import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.VrUtils;

import com.miriria.app.WhtApp;
import com.miriria.vr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看历史
 *
 */
public class VrWatchHistoryActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener,
		SelectionListener {
	private GridView historyGrid;
	private List movies = new ArrayList();// 数据源
	private CollectAdapter adapter;// 适配器
	private ImageView backButton;

	private LinearLayout optionBar;
	private TextView selectAllView;
	private TextView deleteView;
	private LinearLayout emptyView;
	private ImageView backButtonTop;
	private ImageView markerButton;

	/**
	 * Marker state: 0 means not editing and 1 means delete editing. It is kept in step with
	 * adapter.editMode, because every change goes through toggleEditMode.
	 */
	private int editMode = 0;
	/**
	 * Select-all toggle state, 0 or 1. Only the select-all button changes it.
	 */
	int allSelected = 0;

	@Override
	protected void findViews() {
		optionBar = (LinearLayout) findViewById(R.id.vr_llayout_option);
		selectAllView = (TextView) findViewById(R.id.vr_tv_selectall);
		deleteView = (TextView) findViewById(R.id.vr_tv_delete_choose);
		emptyView = (LinearLayout) findViewById(R.id.vr_ll_none_movie);
		backButtonTop = (ImageView) findViewById(R.id.vr_img_user_back);
		markerButton = (ImageView) findViewById(R.id.vr_download_marker);

		backButtonTop.setOnClickListener(this);
		markerButton.setOnClickListener(this);
		selectAllView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
	}

	@Override
	public void onCountChanged(int count) {
		if (count > 0) {
			deleteView.setText("删除 ( " + count + " )");
			deleteView.setTextColor(getResources().getColor(
					R.color.vr_delete_item));
		} else {
			deleteView.setText("删除");
			deleteView.setTextColor(getResources()
					.getColor(R.color.vr_no_delete));
		}
	}

	@Override
	protected void initData() {
		// The list is reloaded from the database before the adapter is built on it.
		movies = HistoryDB.getInstance(this).getMovieInfos();
		historyGrid = (GridView) findViewById(R.id.history_grid);
		backButton = (ImageView) findViewById(R.id.vr_img_user_back);
		// This is the same view id as backButtonTop, so this listener replaces the one set in
		// findViews.
		backButton.setOnClickListener(new BackClickListener2(this));
		adapter = new CollectAdapter(this, movies);
		adapter.setListener(this);
		historyGrid.setAdapter(adapter);
		// Item clicks open details only on channel 2222 with hide flag 2, or on any other channel.
		// Channel 2222 with flag 1 leaves the grid unclickable.
		if (ChannelConfig.channelId == 2222) {
			if (VrUtils.getHideFlag(this) == 1) {

			} else if (VrUtils.getHideFlag(this) == 2) {
				historyGrid.setOnItemClickListener(this);
			}
		} else {
			historyGrid.setOnItemClickListener(this);
		}

	}

	/**
	 * 删除移除UI和数据源
	 */
	private void deleteMovies(List titles) {
		// Movies are matched by title, so every entry with a listed title is removed. Each match
		// is deleted from HistoryDB by its movie id, taken out of the list, and lowers
		// WhtApp.selectedMovieCount by one.
		if (titles.size() == 0)
			return;
		// Logs how many titles will be removed, before the loop runs.
		Log.d("hihisdhifh==", titles.size() + "===" + titles.toString());
		for (int i = 0; i < titles.size(); i++) {
			for (int j = 0; j < movies.size(); j++) {
				if (((MovieInfo) movies.get(j)).getTitle().equals(titles.get(i))) {
					HistoryDB.getInstance(VrWatchHistoryActivity.this)
							.deleteMovie(((MovieInfo) movies.get(j)).getMovieId());
					movies.remove(j);
					adapter.notifyDataSetChanged();
					WhtApp.selectedMovieCount--;
					if (movies.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
					} else {
						emptyView.setVisibility(View.GONE);
					}
					// The label follows the decremented shared count. When it reaches 0, the label
					// also switches to the inactive colour.
					if (WhtApp.selectedMovieCount > 0) {
						deleteView.setText("删除 ( " + WhtApp.selectedMovieCount + " )");
					} else {
						deleteView.setText("删除");
						deleteView.setTextColor(getResources().getColor(
								R.color.vr_no_delete));
					}
				}
			}
		}
	}

	/**
	 * 刷新数据状态
	 */
	private void refreshEditState() {
		// Clears the shared count, shows the empty view for an empty list, and forces the adapter
		// out of edit mode, which hides the option bar. The movies' checked flags are left as they
		// are.
		WhtApp.selectedMovieCount = 0;
		if (movies != null && movies.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		if (adapter != null) {
			adapter.editMode = false;
			adapter.notifyDataSetChanged();
			if (adapter.editMode) {
				optionBar.setVisibility(View.VISIBLE);
			} else {
				optionBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 切换编辑模式
	 */
	private void toggleEditMode() {
		// Flips adapter.editMode and shows the option bar only while edit mode is on.
		boolean editDelete;
		editDelete = !adapter.editMode;
		if (adapter != null) {
			adapter.editMode = editDelete;
			adapter.notifyDataSetChanged();
			if (adapter.editMode) {
				optionBar.setVisibility(View.VISIBLE);
			} else {
				optionBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.vr_img_user_back:
				finish();
				break;
			case R.id.vr_download_marker:
				if (editMode == 0) {// 进入删除编辑
					markerButton
							.setImageResource(R.drawable.vr_img_downloaddelete);
					toggleEditMode();
					editMode = 1;
				} else {// 退出删除编辑
					markerButton
							.setImageResource(R.drawable.vr_img_downloadchoice);
					toggleEditMode();
					editMode = 0;
				}

				break;
			case R.id.vr_tv_selectall:
				Log.e("all===", "" + adapter.editMode);
				// Works only in edit mode. From 0, every movie is checked and the count becomes
				// the list size, so 4 movies show "删除 ( 4 )". From 1, every movie is unchecked and
				// the count returns to 0.
				if (adapter.editMode) {
					if (allSelected == 0) {
						for (int i = 0; i < movies.size(); i++) {
							((MovieInfo) movies.get(i)).checked = true;
						}
						adapter.notifyDataSetChanged();
						allSelected = 1;
						WhtApp.selectedMovieCount = movies.size();
						deleteView.setText("删除 ( " + movies.size() + " )");
						deleteView.setTextColor(getResources().getColor(
								R.color.vr_delete_item));
					} else {
						for (int i = 0; i < movies.size(); i++) {
							((MovieInfo) movies.get(i)).checked = false;
						}
						adapter.notifyDataSetChanged();
						adapter.notifyDataSetChanged();
						allSelected = 0;
						WhtApp.selectedMovieCount = 0;
						deleteView.setText("删除");
						deleteView.setTextColor(getResources().getColor(
								R.color.vr_no_delete));
					}
				}
				break;
			case R.id.vr_tv_delete_choose:
				// Collects the titles of the checked movies. deleteMovies removes entries by
				// title, and the screen then leaves edit mode. If nothing is checked, only a toast
				// is shown and edit mode stays on.
				List delMovies = new ArrayList();
				if (adapter.editMode) {
					for (int i = 0; i < movies.size(); i++) {
						if (((MovieInfo) movies.get(i)).checked) {
							delMovies.add(((MovieInfo) movies.get(i)).getTitle());
						}
					}

					if (delMovies.size() > 0) {
						deleteMovies(delMovies);
						markerButton
								.setImageResource(R.drawable.vr_img_downloadchoice);
						toggleEditMode();
						editMode = 0;
					} else {
						Toast.makeText(this, "请选择你要删除的选项",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vr_activity_watch_history);
		findViews();
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, VrMoiveDetailActivity.class);
		intent.putExtra("tag", 0);
		intent.putExtra("app_id", ((MovieInfo) movies.get(position)).getMovieId());
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		markerButton.setImageResource(R.drawable.vr_img_downloadchoice);
		editMode = 0;
		refreshEditState();
	}

}
