/*
 * Hosts the game market: a ViewPager of five pages (recommend with a banner gallery, game grid,
 * must list, type list, new list), kept in step with a tab view. loadTab fetches a page the first
 * time it is shown. Each fetch runs on its own thread and posts its result to dataHandler, which
 * fills the backing lists and adapters, while stateHandler records which pages are loaded. List
 * pages grow through 1-based page indices, which the load-more tasks bump and the refresh tasks
 * reset to 1. onCreateView builds every page before reload starts the first fetch.
 */
package cn.miriria.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miriria.adapter.GalleryImageAdapter;
import cn.miriria.adapter.GameListAdapter;
import cn.miriria.adapter.RecommendAdapter;
import cn.miriria.adapter.TypeAdapter;
import cn.miriria.listener.ItemListener;
import cn.miriria.utils.ApiClient;
import cn.miriria.utils.AppUtils;
import cn.miriria.utils.WsfLog;
import cn.miriria.view.CustomGridView;
import cn.miriria.view.ImageGallery;
import cn.miriria.view.LoadingDialog;
import cn.miriria.view.TabSelectListener;
import cn.miriria.view.VrTalkTabView;
import cn.miriria.vrutils.CustomSwipeRefreshLayoutGame;
import cn.miriria.vrutils.VrBannerInfo;
import cn.miriria.vrutils.VrUtils;

import com.miriria.app.AppStateManager;
import com.miriria.app.WhtApp;
import com.miriria.vr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint({
		"HandlerLeak", "Wakelock", "ValidFragment"
})
public class MarketFragment extends SelectableFragment implements ItemListener, TabSelectListener {

	// Set by initViews; selectPage checks it for null.
	private ViewPager marketPager;
	// The load-more footer; hideLoadMore hides it and stops its animation.
	private LinearLayout loadMoreLayout;
	private ImageView loadMoreImage;
	private AppStateManager appManager = AppStateManager.getInstance();
	// Per-page footer flags; hideLoading hides the footer only when the page's flag is set, then
	// clears it.
	private boolean recommendLoading = false;
	private boolean gameLoading = false;
	private boolean newLoading = false;
	// Set through stateHandler once loadTab has started a page's fetch; loadTab skips a page whose
	// flag is set, and the retry button clears bannerLoaded.
	boolean bannerLoaded = false, gameLoaded = false;
	boolean newLoaded = false, typeLoaded = false, mustLoaded = false;
	// While true, the auto-scroll task keeps rescheduling but does not advance the gallery.
	boolean scrollPaused = false;
	// startPosition is the first page shown, read from the "secondPosition" argument. Each list's
	// page index is the 1-based page it requested last.
	int startPosition = 0, mustPageIndex = 1, typePageIndex = 1, newPageIndex = 1;

	// VrBannerInfo entries in gallery image order; the listeners index this list by position %
	// bannerCount.
	List bannerItems = new ArrayList();
	// Backing list of recommendAdapter; DataHandler appends groups and removes the first one when
	// it feeds the gallery.
	List bannerGroups = new ArrayList();
	// Backing lists of the new, must and type adapters; DataHandler appends each loaded page to
	// them.
	List newGames = new ArrayList();
	List mustGames = new ArrayList();
	List typeGames = new ArrayList();

	// Backing list of gameAdapter, created in initGameGrid.
	List gameList = null;
	private LayoutInflater inflater = null;
	RelativeLayout gameMarketLayout;

	// Starts at 1, so position % bannerCount has a nonzero divisor before showBanner sets the real
	// size.
	int bannerCount = 1; // banner总条数
	// Gallery position: the auto-scroll task increments it, the selection listener overwrites it,
	// and the banner shown is its value modulo bannerCount, e.g. 201 % 4 = 1.
	int bannerScrollPosition = 201; // 第一个banner位置

	private View recommendView, gameView, mustView, newView, typeView;

	private LinearLayout bannerPositionLayout;

	private int requestCode = 200;

	private ListView recommendListView = null;
	RecommendAdapter recommendAdapter = null;

	/**
	 * @category 精品一栏目
	 */
	private CustomGridView gameGridView = null;
	TypeAdapter gameAdapter = null;

	/**
	 * @category 精品二栏目
	 */
	private ListView newListView = null;
	GameListAdapter newAdapter = null;

	private ListView mustListView = null;
	GameListAdapter mustAdapter = null;

	private ListView typeListView;
	GameListAdapter typeAdapter = null;

	// Shared by the loader threads for their fetches.
	ApiClient dataLoader = ApiClient.getInstance();
	// DataHandler clears it after each message.
	boolean messageBusy = false; // 消息处理中
	private PowerManager.WakeLock wakeLock = null;

	// Runs scrollTask on its looper and handles no messages.
	@SuppressLint("HandlerLeak")
	Handler scrollHandler = new MainHandler(this);// 滚动图片的定时器
	// Reposts itself through scrollHandler every 2000 ms once showBanner starts it.
	Runnable scrollTask = new BannerAutoScrollTask(this);
	private SharedPreferences prefs;
	private Context context;
	// Receives the loaded-flag codes from loadTab and onItemChanged.
	@SuppressLint("HandlerLeak")
	private Handler stateHandler = new LoadStateHandler(this);
	// The loader threads send their results here, under the message code chosen by the caller.
	Handler dataHandler = new DataHandler(this);

	public int index;

	private WhtApp app;
	VrTalkTabView tabView;

	public MarketFragment() {
		super();
	}

	// index is a plain field; it is not kept in the arguments Bundle.
	public MarketFragment(int index) {
		super();
		this.index = index;
	}

	// Shows the loading dialog and fetches one page of 12 games of the given type id on a new
	// thread; the result reaches dataHandler under code what.
	final void startLoad(int page, int type, List list, int what) {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		new Thread(new ListLoadTask(this, type, page, what)).start();

	}

	// The five page views, in pager order.
	private List pageViews;

	// Must run first in onCreateView: it creates the loading dialog and inflates the page views
	// that the other init methods search.
	private void initViews(View v) {
		loadingDialog = new LoadingDialog(getActivity(), R.style.loaddialog);
		inflater = getActivity().getLayoutInflater();
		marketPager = (ViewPager) v.findViewById(R.id.market_viewpager);
		gameMarketLayout = (RelativeLayout) v.findViewById(R.id.vr_game_market);
		// A limit of 5 covers all the other pages, so the pager keeps every page's views alive
		// while switching.
		marketPager.setOffscreenPageLimit(5);
		pageViews = new ArrayList();
		recommendView = inflater.inflate(R.layout.fragment_recomment, null);
		gameView = inflater.inflate(R.layout.market_game_layout, null);
		newView = inflater.inflate(R.layout.market_new_layout, null);
		mustView = inflater.inflate(R.layout.market_must_layout, null);
		typeView = inflater.inflate(R.layout.market_type_layout, null);
		// The order of adding sets the pager positions that loadTab switches on: 0 recommend, 1
		// game, 2 must, 3 type, 4 new; newView is inflated earlier but placed last.
		pageViews.add(recommendView);
		pageViews.add(gameView);
		pageViews.add(mustView);
		pageViews.add(typeView);
		pageViews.add(newView);
		loadMoreLayout = (LinearLayout) v.findViewById(R.id.recommend_load_more_layout);
		loadMoreImage = (ImageView) v.findViewById(R.id.recommend_load_more_image);

		tabView = (VrTalkTabView) v.findViewById(R.id.vr_game_tabview);
		tabView.setOnTabSelectListener(this);

		marketPager.setAdapter(new ViewListPagerAdapter(this, pageViews));
		marketPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	private TextView bannerNameText;

	// Binds the image URLs to the gallery, restores the saved position, draws one indicator per
	// banner and starts the auto-scroll loop; a null list changes nothing.
	void showBanner(List list) {
		WsfLog.info("加载横幅:" + (list == null));
		if (list != null) {
			bannerCount = list.size();
			bannerGallery.setAdapter(new GalleryImageAdapter(getActivity(), list));
			bannerGallery.setSelection(bannerScrollPosition);
			VrUtils.showBannerIndicators(getActivity(), bannerPositionLayout, bannerCount);
			scrollHandler.postDelayed(scrollTask, 2000);// 间隔2000毫秒
		}
	}

	/* 加载精品 */
	private void initGameGrid() {
		// DataHandler's 1314 message appends into this list, so it must exist before any game
		// load.
		gameList = new ArrayList();
		gameGridView = (CustomGridView) gameView.findViewById(R.id.game_listview);
		gameGridView.setOnItemClickListener(new GameTableItemClickListener(this));
		gameAdapter = new TypeAdapter(getActivity(), gameList);
		gameGridView.setAdapter(gameAdapter);
	}

	LinearLayout bannerLayout, noConnectLayout;
	ImageGallery bannerGallery;
	LoadingDialog loadingDialog;
	private Button refuseButton;

	private void initRecommend(View marketView) {
		noConnectLayout = (LinearLayout) marketView.findViewById(R.id.layout_network_noconnect);
		refuseButton = (Button) marketView.findViewById(R.id.refuse);
		refuseButton.setOnClickListener(new MarketRetryClickListener(this));
		recommendListView = (ListView) recommendView.findViewById(R.id.vr_recommand_list);
		// The banner block is inflated separately and added as the list's header, so it scrolls
		// with the recommend rows.
		View lview = getActivity().getLayoutInflater().inflate(R.layout.banner_layout, null);
		bannerNameText = (TextView) lview.findViewById(R.id.vr_tv_banner_name);
		bannerGallery = (ImageGallery) lview.findViewById(R.id.image_banner);
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		Display d = wm.getDefaultDisplay();
		d.getMetrics(dm);
		int width = dm.widthPixels;
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) bannerGallery.getLayoutParams();
		// Gallery height is 19/36 of the screen width, e.g. a 1080 px wide screen gives 1080 * 19
		// / 36 = 570 px.
		p.height = width * 19 / 36;
		bannerGallery.setLayoutParams(p);
		bannerGallery.setOnItemClickListener(new MarketBannerClickListener(this));
		bannerGallery.setOnItemSelectedListener(new BannerPageSelectedListener(this));
		bannerGallery.setOnTouchListener(new FragmentTouchListener(this));
		bannerPositionLayout = (LinearLayout) lview.findViewById(R.id.image_banner_position);
		this.bannerLayout = (LinearLayout) lview.findViewById(R.id.vr_llayout_banner);
		// The header goes in before setAdapter, which older ListView versions require.
		recommendListView.addHeaderView(lview);
		recommendAdapter = new RecommendAdapter(getActivity(), bannerGroups, recommendListView, false);
		recommendListView.setAdapter(recommendAdapter);
	}

	private void loadGames() {
		// Same pattern as startLoad, but for the game grid, with GameTableLoader run on a new
		// thread.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		new Thread(new GameTableLoader(this)).start();
	}

	CustomSwipeRefreshLayoutGame mustSwipeLayout, newSwipeLayout, typeSwipeLayout;

	// Builds the new-games page: pull-down refresh, pull-up load-more, item clicks, and an adapter
	// over newGames.
	private void initNewList() {
		// 加载精品二
		newListView = (ListView) newView.findViewById(R.id.new_listview);
		newListView.setFocusable(true);

		newSwipeLayout = (CustomSwipeRefreshLayoutGame) newView.findViewById(R.id.vr_swipe_game_new);
		newSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);
		newSwipeLayout.setOnRefreshListener(new GameTableRefreshListener(this));
		// 从底部拉起，加载更多监听器
		newSwipeLayout.setOnLoadListener(new LoadMoreCallback(this));

		newListView.setOnItemClickListener(new GameItemClickListener(this));
		newAdapter = new GameListAdapter(getActivity(), newGames);
		newListView.setAdapter(newAdapter);
	}

	/* 必玩游戏 */
	private void initMustList() {

		// Builds the must page over mustGames; refresh goes through MustRefreshListener and
		// load-more through MustLoadListener, which wait 1000 ms and 1500 ms before acting.
		mustListView = (ListView) mustView.findViewById(R.id.must_listview);
		mustSwipeLayout = (CustomSwipeRefreshLayoutGame) mustView.findViewById(R.id.vr_swipe_game);
		mustSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);
		mustSwipeLayout.setOnRefreshListener(new MustRefreshListener(this));
		// 从底部拉起，加载更多监听器
		mustSwipeLayout.setOnLoadListener(new MustLoadListener(this));
		mustListView.setOnItemClickListener(new MustItemClickListener(this));
		mustListView.setFocusable(false);
		mustAdapter = new GameListAdapter(getActivity(), mustGames);
		mustListView.setAdapter(mustAdapter);
	}

	// what becomes the message code DataHandler dispatches on; loadTab passes -400 for banner groups.
	private void loadBanners(final int what) {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		new Thread(new GameV2LoadTask(this, what)).start();
	}

	/* 游戏类型 */
	private void initTypeList() {
		// The type page, over typeGames, is wired like the must page.
		typeListView = (ListView) typeView.findViewById(R.id.type_gridview_type);
		typeAdapter = new GameListAdapter(getActivity(), typeGames);
		typeListView.setAdapter(typeAdapter);
		typeListView.setFocusable(false);
		typeSwipeLayout = (CustomSwipeRefreshLayoutGame) typeView.findViewById(R.id.vr_swipe_game_type);
		typeSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);
		typeSwipeLayout.setOnRefreshListener(new TypeRefreshListener(this));
		// 从底部拉起，加载更多监听器
		typeSwipeLayout.setOnLoadListener(new TypeLoadListener(this));
		typeListView.setOnItemClickListener(new TypeItemClickListener(this));
	}

	/**
	 * 更新轮播图上的状态
	 * 
	 * @param index
	 *            选中的banner位置
	 */
	final void showBannerIndicator(int index) {
		// index is a banner index, not a gallery position, and must be below bannerItems.size();
		// the selected dot is lit, then every other one of the bannerCount dots is reset.
		bannerNameText.setText(((VrBannerInfo) bannerItems.get(index)).getTitle());
		ImageView iv = (ImageView) bannerPositionLayout.getChildAt(index);
		if (iv != null) {
			iv.setImageResource(R.drawable.binner_show_ico_sel);
		}
		for (int i = 0; i < bannerCount; i++) {
			if (i != index) {
				((ImageView) bannerPositionLayout.getChildAt(i)).setImageResource(R.drawable.binner_show_ico);
			}
		}
	}

	final void hideLoadMore() {
		// The footer image's background must be an AnimationDrawable, or the cast throws.
		loadMoreLayout.setVisibility(View.GONE);
		AnimationDrawable drawable = (AnimationDrawable) loadMoreImage.getBackground();
		drawable.stop();
	}

	final void hideLoading(int currentPosition) {
		// Only positions 0, 1 and 4 have a footer flag; positions 2 and 3 do nothing.
		switch (currentPosition) {
		case 0:
			if (recommendLoading) {
				recommendLoading = false;
				hideLoadMore();
			}
			break;
		case 4:
			if (newLoading) {
				newLoading = false;
				hideLoadMore();
			}
			break;
		case 1:
			if (gameLoading) {
				gameLoading = false;
				hideLoadMore();
			}
			break;
		}
	}

	/**
	 * 页面初次显示的时候加载列表
	 */
	final void loadTab(int position) {
		// Each case starts a page's fetch only when its flag is unset and the network is up, then
		// queues the flag whatever the fetch later returns; type ids are 104 must, 105 type, 103
		// new.
		switch (position) {
		case 0:
			if (!bannerLoaded && getActivity() != null) {
				if (!AppUtils.isNetworkAvailable(getActivity())) {
					// Without network, the recommend page shows the no-connection layout and
					// leaves bannerLoaded unset, so a later call can try again.
					noConnectLayout.setVisibility(View.VISIBLE);
					break;
				} else {
					loadBanners(-400);
					stateHandler.sendEmptyMessage(0);
				}
			}
			break;
		case 1:
			if (!gameLoaded && AppUtils.isNetworkAvailable(getActivity())) {
				loadGames();
				stateHandler.sendEmptyMessage(1);
			}
			break;
		case 2: // type tab必玩游戏
			if (!mustLoaded && AppUtils.isNetworkAvailable(getActivity())) {
				startLoad(mustPageIndex, 104, mustGames, -100);
				// Page 2 queues code 3 and page 4 queues code 2, matching LoadStateHandler's
				// mustLoaded and newLoaded.
				stateHandler.sendEmptyMessage(3);
			}
			break;
		case 3: // type tab游戏类型
			if (!typeLoaded && AppUtils.isNetworkAvailable(getActivity())) {
				startLoad(typePageIndex, 105, mustGames, -300);
				stateHandler.sendEmptyMessage(1003);
			}
			break;
		case 4: // type tab热门游戏
			if (!newLoaded && AppUtils.isNetworkAvailable(getActivity())) {
				startLoad(newPageIndex, 103, newGames, -200);
				stateHandler.sendEmptyMessage(2);
			}
			break;
		}
	}

	public void reload() {
		// Uses the context stored in onCreate; either loads and shows the start page or shows the
		// no-connection layout.
		if (!AppUtils.isNetworkAvailable(context)) {
			noConnectLayout.setVisibility(View.VISIBLE);
		} else {
			loadTab(startPosition);
			marketPager.setCurrentItem(startPosition);
		}
	}

	/**
	 * 消息处理线程发回消息，itemChanged
	 */
	@Override
	public void onItemChanged(int what, Object list) {
		// Forwards non-empty results to stateHandler as loaded flags: code 1003 carries a Map,
		// code 4 is dropped, other codes up to 1000 carry a List, and codes above 1000 other than
		// 1003 are dropped.
		if (what > 1000) { // 分类banner
			if (what == 1003) {
				Map gmap = (Map) list;
				if (gmap != null && gmap.size() > 0) {
					Message message = new Message();
					message.what = what;
					message.obj = list;
					stateHandler.sendMessage(message);
				}
			}
		} else if (what != 4) {
			List gls = (List) list;
			if (gls != null && gls.size() > 0) {
				Message message = new Message();
				message.what = what;
				message.obj = list;
				stateHandler.sendMessage(message);
			}
		}
	}

	/**
	 * tab页面选择变化
	 */
	@Override
	public void onPositionSelected(int selected) {
		selectPage(selected);
	}

	/**
	 * page页面选择变化
	 */
	@Override
	public void onTabSelected(int selected) {
		marketPager.setCurrentItem(selected);
	}

	public void selectPage(int position) {
		if (marketPager != null) {
			marketPager.setCurrentItem(position);// 切换到相应的page
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Stores the activity as context and reads the app object and the market_info preferences
		// before any view is built; reload relies on context.
		super.onCreate(savedInstanceState);
		context = getActivity();
		app = (WhtApp) this.getActivity().getApplication();
		prefs = context.getSharedPreferences("market_info", Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parent = getActivity().getLayoutInflater().inflate(R.layout.market_layout, null); // 加载主界面布局,得到对象在这个view下面操作
		// Expects an arguments Bundle holding "secondPosition", the page shown first.
		Bundle b = getArguments();
		startPosition = b.getInt("secondPosition");
		// initViews creates the dialog and page views, the next init calls look up views in those
		// pages, and reload runs last, once every adapter that DataHandler touches exists.
		initViews(parent);
		initRecommend(parent);
		initGameGrid();
		initNewList(); // 精品二热门游戏
		initMustList(); // 必玩游戏
		initTypeList();
		reload();
		return parent;
	}

	@Override
	public void onDestroy() {
		// Releases the wake lock if one was taken, resets app state and clears the app list while
		// ignoring errors, then calls the application's onTerminate.
		if (wakeLock != null)
			wakeLock.release();
		try {
			appManager.reset();
			ApiClient.getInstance().clearAppList(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		app.onTerminate();
		scrollPaused = false;// 影响 轮播图效果
		loadMoreLayout = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Redraws the recommend, new, must and type lists from their current backing lists.
		super.onResume();
		recommendAdapter.notifyDataSetChanged();
		newAdapter.notifyDataSetChanged();
		mustAdapter.notifyDataSetChanged();
		typeAdapter.notifyDataSetChanged();
	}
}
