/*
 * Shows a paged game list in a pull-to-refresh list view that loads more only from the bottom.
 * onCreateView builds the view once and asks for page 1; each pull-up raises page and calls
 * loadPage. loadPage either shows a check-network label and posts message 5005 after 800 ms, or
 * starts a GameLoadTask thread for that page. handler is a GameListHandler tied to this fragment,
 * and flag -10 adds a logo and summary header above the list.
 */
package cn.miriria.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.miriria.adapter.GameListAdapter;
import cn.miriria.download.util.NetworkUtils;
import cn.miriria.utils.ApiClient;
import cn.miriria.vrutils.ProjectInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miriria.vr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Both constructors take arguments, which that lint check flags. They also keep their values in
 * getArguments(), which onCreate reads back into the fields when the system restores the fragment.
 */
@SuppressLint(value = "ValidFragment")
public class GameListFragment extends Fragment
{
	GameListAdapter adapter;
	List dataList;
	PullToRefreshListView pullListView;
	int categoryId;
	int subId;
	int sourceId;
	ProjectInfo gameInfo;
	ImageView logoView;
	TextView summaryView;
	private View rootView;
	private ListView listView;
	/**
	 * Only -10 changes the layout, by adding the header view; the default 0 leaves the list
	 * without one.
	 */
	int flag = 0;
	ApiClient loader = ApiClient.getInstance();
	
	/**
	 * Last page asked for; starts at 1 and is raised by GameListRefreshListener before each
	 * pull-up load.
	 */
	int page=1;
	
	Handler handler = new GameListHandler(this);

	public GameListFragment()
	{
	}

	public GameListFragment(int categoryId,int subId)
	{
		this.categoryId = categoryId;
		this.subId = subId;
		keepArguments();
	}
	
	/**
	 * The init argument is not stored, so categoryId and subId keep 0 with this constructor.
	 */
	public GameListFragment(int init,int sourceId,int flag)
	{
		this.flag = flag;
		this.sourceId = sourceId;
		keepArguments();
	}

	private void keepArguments()
	{
		Bundle args = new Bundle();
		// Array order is the index contract with onCreate: 0 categoryId, 1 subId, 2 sourceId, 3
		// flag.
		args.putIntArray("ids", new int[] {categoryId, subId, sourceId, flag});
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the no-argument constructor and no arguments set, ids is null and every field keeps
		// its default.
		int[] ids = getArguments() == null ? null : getArguments().getIntArray("ids");
		if (ids != null) {
			categoryId = ids[0];
			subId = ids[1];
			sourceId = ids[2];
			flag = ids[3];
		}
	}
	
	private void initViews()
	{
		dataList = new ArrayList();
		gameInfo = new ProjectInfo();
		// Inflated with no parent; it is attached only when flag is -10, otherwise logoView and
		// summaryView point at views that are never shown.
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.vr_project_layout, null);
		logoView = (ImageView) view.findViewById(R.id.vr_img_game_logo);
		summaryView = (TextView) view.findViewById(R.id.vr_tv_game_summary);
		pullListView = (PullToRefreshListView)rootView.findViewById(R.id.vr_moive_swiperefresh);
		// PULL_FROM_END means only onPullUpToRefresh fires, so the empty pull-down handler is
		// never reached.
		pullListView.setMode(Mode.PULL_FROM_END);
		listView = pullListView.getRefreshableView();
		if(flag==-10) {
			listView.addHeaderView(view);
		}
		adapter = new GameListAdapter(getActivity(),dataList);
		pullListView.setOnRefreshListener(new GameListRefreshListener(this));
		listView.setAdapter(adapter);
		listView.setFocusable(false);
		pullListView.setOnItemClickListener(new GameListItemClickListener(this));
	}
	
	final void loadPage(int page) {
		// Labels go on the end loading layout (false, true), the only pull direction this list
		// uses.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			pullListView.getLoadingLayoutProxy(false, true).setPullLabel("请检查网络...");
			pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("请检查网络...");
			pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("请检查网络...");
			// When offline no thread starts; message 5005 reaches handler after 800 ms instead.
			handler.sendEmptyMessageDelayed(5005,800);
		} else {
			pullListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
			pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
			pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
			new Thread(new GameLoadTask(this,page)).start();
		}
	}
		@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// rootView is kept with its list, so initViews and the first page load run only when
			// it is first built; pages loaded before stay when the view is shown again.
			if(rootView ==null) {
				rootView = inflater.inflate(R.layout.vr_gametable_fragment,container,false);
				initViews();
				loadPage(page);
			}
			// A reused rootView may still be attached to the old container, so it is detached
			// before being returned, or adding it again would fail.
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if(parent!=null) {
				parent.removeView(rootView);
			}
			return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// adapter is set in initViews during onCreateView, which runs before onResume.
		adapter.notifyDataSetChanged();
	}
	

}
