/*
 * Shows the recommendation list with a banner carousel as its list header. onCreateView builds the
 * views once, keeps rootView for later calls, and starts loadData while nothing is loaded yet.
 * loadData runs a RecommendTask that is given this fragment and the loading dialog, and
 * onItemChanged passes any object it receives to onDataLoaded. When the first element uses the
 * VIEW_BANNER_SCROLL model, its banner data feeds showBanners, the gallery listeners and
 * selectBanner. A tapped banner link goes through handleLink or playMovie.
 */
package cn.miriria.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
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
import cn.miriria.adapter.RecommendAdapter;
import cn.miriria.db.HistoryDB;
import cn.miriria.listener.ItemListener;
import cn.miriria.listener.PositionListener;
import cn.miriria.task.RecommendTask;
import cn.miriria.ui.activity.VrGameDetailActivity;
import cn.miriria.ui.activity.VrMoiveDetailActivity;
import cn.miriria.ui.play.VideoPlayerActivity;
import cn.miriria.utils.AppUtils;
import cn.miriria.utils.WsfLog;
import cn.miriria.view.ImageGallery;
import cn.miriria.view.LoadingDialog;
import cn.miriria.vrutils.MovieCommentListInfo;
import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.VrBannerInfo;
import cn.miriria.vrutils.VrMovieDetailInfo;
import cn.miriria.vrutils.VrUtils;

import com.miriria.vr.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends SelectableFragment implements ItemListener {
	private ListView recommendList; // 内容列表

	private TextView bannerName;
	ImageGallery bannerGallery; // 横幅
	private LinearLayout bannerIndicators; // 横幅指示器
	private LinearLayout loadFailLayout; // 加载失败
	private LinearLayout bannerLayout; // 横幅布局
	private Button retryButton; // 重新加载按钮
	private LoadingDialog loadingDialog; // 加载等待滚动框
	private RecommendAdapter adapter = null; // 列表适配器
	private List items = new ArrayList(); // 列表数据
	private View rootView = null; // 根布局

	boolean pendingFlag = false; // 挂起标识
	/**
	 * Used as the divisor for gallery positions; it starts at 1 and showBanners replaces it with
	 * the real banner count.
	 */
	int bannerCount = 1; // 横幅数据数量
	// 起始位置
	int bannerStartPosition = 200;

	/**
	 * Set only when onDataLoaded accepts non-empty data; loadData callers check it so a second
	 * load is not started.
	 */
	private boolean dataLoaded = false; // 数据加载标识

	/**
	 * Banner entries in gallery order; they are indexed by gallery positions reduced by
	 * bannerCount.
	 */
	List bannerItems = new ArrayList();// 横幅数据集合

	Runnable autoScrollTask = new AutoScrollTask(this);
	Handler scrollHandler = new CarouselHandler(this);
	PositionListener dataListener = new ForwardingListener(this);


	private void bindViews(View view) {
		loadFailLayout = (LinearLayout) view.findViewById(R.id.layout_network_noconnect);
		recommendList = (ListView) view.findViewById(R.id.vr_recommand_list);
	}

	void playMovie(MovieInfo movie) {
		Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
		// The link serves both as the player's data URI and as the detail info's download URL.
		intent.setData(Uri.parse(movie.getLink()));
		VrMovieDetailInfo info = new VrMovieDetailInfo();
		info.setTitle(movie.getTitle());
		info.setDownUrl(movie.getLink());
		intent.putExtra("MovieInfo", info);
		startActivity(intent);

		// 记录观影历史
		HistoryDB.getInstance(getActivity()).deleteMovie(movie.getMovieId());
		HistoryDB.getInstance(getActivity()).saveMovieInfo(movie);
	}

	void handleLink(String link) {
		if (link.contains("video://id=")) {
			String id = link.substring(link.indexOf("=") + 1, link.length());
			startActivity(new Intent(getActivity(), VrMoiveDetailActivity.class).putExtra("tag", 0).putExtra("app_id",
					Integer.parseInt(id)));
		} else if (link.contains("game://id=")) {
			String id = link.substring(link.indexOf("=") + 1, link.length());
			startActivity(new Intent(getActivity(), VrGameDetailActivity.class).putExtra("tag", 0).putExtra("app_id",
					Integer.parseInt(id)));
		} else if (link.contains("videoindex")) {
			// listener is the host activity, set in SelectableFragment.onAttach.
			listener.onDataChanged(1, 0, 0);
		} else if (link.contains("videolist")) {
			int tab = Integer.parseInt(link.substring(link.indexOf("=") + 1, link.length()));
			listener.onDataChanged(1, tab, 0);
		}
	}

	/**
	 * 滚动加载横幅数据
	 * 
	 * @param bannerLinks
	 */
	private void showBanners(List bannerLinks) {
		WsfLog.info("加载横幅:" + (bannerLinks == null));
		if (bannerLinks != null) {
			// 横幅数量
			bannerCount = bannerLinks.size();
			GalleryImageAdapter bannerAdapter = new GalleryImageAdapter(getActivity(), bannerLinks);
			bannerGallery.setAdapter(bannerAdapter);
			// 添加位置指示器
			VrUtils.showBannerIndicators(getActivity(), bannerIndicators, bannerCount);
			// bannerStartPosition is a raw gallery position; every reader reduces positions by
			// bannerCount to find the item.
			bannerGallery.setSelection(bannerStartPosition);
			// 启动滚动
			scrollHandler.postDelayed(autoScrollTask, 2000L);
		}
	}

	/**
	 * 选择横幅重点图标标识
	 */
	final void selectBanner(int position) {
		// position must already be reduced to 0..bannerCount-1, which BannerItemSelectedListener
		// does with the modulo.
		bannerName.setText(((VrBannerInfo) bannerItems.get(position)).getTitle());
		ImageView selectedIndicator = (ImageView) bannerIndicators.getChildAt(position);
		if (selectedIndicator != null) {
			selectedIndicator.setImageResource(R.drawable.binner_show_ico_sel);
		}

		// Every other indicator is reset, so only the chosen one keeps the selected image.
		for (int i = 0; i < bannerCount; i++) {
			if (i != position) {
				((ImageView) bannerIndicators.getChildAt(i)).setImageResource(R.drawable.binner_show_ico);
			}
		}
	}

	/**
	 * 初始化主界面
	 */
	public void setupViews() {
		if (getActivity() != null) {
			loadingDialog = new LoadingDialog(getActivity(), R.style.loaddialog);
		}
		retryButton = (Button) rootView.findViewById(R.id.refuse);
		retryButton.setOnClickListener(new RecommendRetryListener(this));
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.banner_layout, null);

		bannerName = (TextView) headerView.findViewById(R.id.vr_tv_banner_name);
		bannerGallery = (ImageGallery) headerView.findViewById(R.id.image_banner);
		// 横幅轮播框高度
		WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		int bannerWidth = metrics.widthPixels;
		RelativeLayout.LayoutParams galleryLayoutParams = (RelativeLayout.LayoutParams) bannerGallery
				.getLayoutParams();
		// The banner height is 19/36 of the screen width, so a screen 1080 px wide gives 570 px.
		galleryLayoutParams.height = bannerWidth * 19
				/ 36;
		bannerGallery.setLayoutParams(galleryLayoutParams);
		// 轮播框点击监听
		bannerGallery.setOnItemClickListener(new BannerItemClickListener(this));
		bannerGallery.setOnItemSelectedListener(new BannerItemSelectedListener(this));
		bannerGallery.setOnTouchListener(new PauseTouchListener(this));
		bannerIndicators = (LinearLayout) headerView.findViewById(R.id.image_banner_position);
		bannerLayout = (LinearLayout) headerView.findViewById(R.id.vr_llayout_banner);
		// The header is added before setAdapter, which older ListView versions require.
		recommendList.addHeaderView(headerView);
		adapter = new RecommendAdapter(getActivity(), items, recommendList, true);
		recommendList.setAdapter(adapter);
		adapter.setListener(dataListener);
	}

	public void onItemChanged(int pos, Object obj) {
		// The object is handed on unchanged and cast to a List in onDataLoaded.
		onDataLoaded(obj);
	}

	public void onDataLoaded(Object data) {
		List tmpItems = (List) data;
		// Null or empty data is ignored, so the failure panel and dataLoaded are left unchanged.
		// Once a load has filled the list, a later one that was already running is ignored too.
		if (!dataLoaded && tmpItems != null && tmpItems.size() > 0) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			items.addAll(tmpItems);
			// Only the first element is read for the banner data and the display model.
			List tmpBannerItems = ((MovieCommentListInfo) items.get(0)).getBannerData();

			// 解析横幅数据
			if ("VIEW_BANNER_SCROLL".equals(((MovieCommentListInfo) items.get(0)).getDisplayModel())) {
				bannerItems.addAll(tmpBannerItems);
				if (bannerItems != null) {
					List bannerLinks = new ArrayList<String>();
					for (int j = 0; j < bannerItems.size(); j++) {
						bannerLinks.add(((VrBannerInfo) bannerItems.get(j)).getImageUrl());
					}
					showBanners(bannerLinks); // 加载横幅
					bannerLayout.setVisibility(View.VISIBLE);
				}
				// The banner element is dropped from items so it is not also shown as a list row.
				items.remove(0);
				// A multiple of the banner count maps to item 0: 4 banners give 200, and 200 % 4 =
				// 0.
				bannerStartPosition = tmpBannerItems.size() * 50;
			}

			adapter.notifyDataSetChanged();
			loadFailLayout.setVisibility(View.GONE);
			dataLoaded = true;
		}
	}

	/**
	 * 加载列表数据
	 */
	public void loadData() {
		if (getActivity() != null) {
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				// No task is started offline; the retry button calls loadData again.
				loadFailLayout.setVisibility(View.VISIBLE);
			}
			else {
				// 需要判断API版本 3.0以下没有executeOnExecutor方法
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
					// queueing behind them.
					new RecommendTask(getActivity(), this, loadingDialog).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, 0);
				}
				else {
					new RecommendTask(getActivity(), this, loadingDialog).execute(0);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog is not left showing after the fragment is gone.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onPositionSelected(int position) {
		// Selecting this tab fetches data only if no load has succeeded yet.
		if (!dataLoaded) {
			loadData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is reused across view recreations, with its header and adapter set up once. It
		// is detached from its old parent first, because a view can have only one parent.
		if (rootView != null) { // 因为rootView是缓存的,
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		else {
			rootView = inflater.inflate(R.layout.fragment_recomment, null);
			bindViews(rootView);
			setupViews();
		}
		// Runs on every view creation until a load succeeds, including when rootView is reused.
		if (!dataLoaded) {
			loadData();
		}
		return rootView;
	}
}
