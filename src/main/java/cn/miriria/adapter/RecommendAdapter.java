/*
 * Builds each row of a recommendation list from one MovieCommentListInfo. The row's display model
 * chooses one layout: an auto-scrolling banner gallery, a single cover image, a recommendation
 * grid, or a main grid backed by one of several item adapters. getView reuses a tagged
 * MovieDetailViews holder and sets every section's visibility on each bind, because a recycled row
 * may have shown another model. Listener classes in this package call back into the package-level
 * fields and methods. Banner listeners share bannerCount, currentBanner and touching, and grid
 * taps reach playMovie or openMovieDetail.
 */
package cn.miriria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miriria.adapter.callback.GameTitleAdapter;
import cn.miriria.db.HistoryDB;
import cn.miriria.listener.PositionListener;
import cn.miriria.ui.activity.VrGameTableDetailActivity;
import cn.miriria.ui.activity.VrMoiveDetailActivity;
import cn.miriria.ui.activity.VrMovieProjectActivity;
import cn.miriria.ui.play.VideoPlayerActivity;
import cn.miriria.utils.AppUtils;
import cn.miriria.view.CustomGridView;
import cn.miriria.view.ImageGallery;
import cn.miriria.vrutils.MovieCommentListInfo;
import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.VrBannerInfo;
import cn.miriria.vrutils.VrMovieDetailInfo;
import cn.miriria.vrutils.VrUtils;

import com.miriria.vr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频界面的推荐和视频列表适配器及全景和介绍
 * 
 *
 */
public class RecommendAdapter extends BaseAdapter{

	/**
	 * One MovieCommentListInfo per row; when null, getCount reports 0 and getItem returns null.
	 */
	private List items;
	ListView listView;
	Context context;
	/**
	 * Set while a finger is down on the banner gallery, by BannerTouchListener.
	 */
	boolean touching = false;
	/**
	 * Image count of the most recently started banner. It is shared by every banner row and used
	 * for the modulo in BannerSelectedListener and the dot loop in updateBanner.
	 */
	int bannerCount = 1;
	/**
	 * Gallery position a banner starts at; begins at 200 and is overwritten with each raw selected
	 * position.
	 */
	int currentBanner = 200;
	private boolean showTypeIcon;
	/**
	 * Posted to bannerHandler 2000 ms after each banner start.
	 */
	Runnable bannerRunnable = new RefreshRunnable(this);
	Handler bannerHandler = new MessageHandler(this);
	 /**
	  * Index of the last row bound with the VIEW_BANNER_SCROLL model; static, so shared by all
	  * adapter instances.
	  */
	 static int bannerPosition;
	/**
	 * Receives section switches from handleLink. It must be set through setListener before a
	 * videolist or gameindex link is handled, or that call throws NullPointerException.
	 */
	private PositionListener listener;
	/**
	 * Dot container of the last banner row bound; made visible there.
	 */
	private LinearLayout bannerDots;

	public RecommendAdapter(Context context,List items,ListView listview, Boolean showTypeIcon) {
		this.items = items;
		this.context=context;
		this.listView = listview;
		this.showTypeIcon = showTypeIcon;
	}
	/**
	 * 更新banner标题以及点
	 * @param current
	 * @param bannerData
	 * @param layout
	 * @param textview
	 */
	final void updateBanner(int current, List bannerData, LinearLayout layout, TextView textview){
		// Precondition: current is below bannerData's size, and layout holds at least bannerCount
		// ImageView children. Only the selected dot is null-checked, so a missing other dot
		// throws.
		textview.setText(((VrBannerInfo)bannerData.get(current)).getTitle());
		ImageView imageView = (ImageView) layout.getChildAt(current);
		if (imageView != null) {
			imageView.setImageResource(R.drawable.binner_show_ico_sel);
		}

		// Every other dot up to bannerCount is reset, so only the current dot keeps the selected
		// drawable.
		for (int i = 0; i < bannerCount; i++) {
			if (i != current) {
				imageView = (ImageView) layout.getChildAt(i);
				imageView.setImageResource(R.drawable.binner_show_ico);
			}
		}
	}

	/**
	 * 根据分组链接切换到对应的列表或专区
	 * @param item
	 */
	void handleLink(MovieCommentListInfo item) {
		// Links are checked in the order videolist, gameindex, videoarea, gamearea; a null link or
		// one matching none of these does nothing.
		String link = item.getLink();
		System.out.println("linklink===" + link);
		if (link != null) {
			if (link.contains("videolist")) {
				if (link.contains("categoryId")) {
					if (link.contains("orderTag")) {
						// With orderTag present, the id lies between the first '=' and the first
						// '&': "videolist?categoryId=12&orderTag=1" parses 12. A non-numeric id
						// throws NumberFormatException.
						int categoryId = Integer.parseInt(link.substring(link.indexOf("=") + 1, link.indexOf("&")));
						listener.onPositionChanged(1, categoryId, 0);
					} else {
						// Without orderTag the id runs from the first '=' to the end, so
						// "videolist?categoryId=7" gives 7. A videolist link lacking categoryId is
						// ignored.
						int categoryId = Integer.parseInt(link.substring(link.indexOf("=") + 1, link.length()));
						listener.onPositionChanged(1, categoryId, 0);
					}
				}
			} else if (link.contains("gameindex")) {
				// Same listener call as the videolist branch, but with fixed arguments 2, 0, 2 and
				// nothing parsed from the link.
				listener.onPositionChanged(2, 0, 2);
			} else if (link.contains("videoarea")) {
				// The group id is everything after the first '=': "videoarea?groupId=4" opens the
				// project page for group 4, titled with the row's group name.
				int groupId = Integer.parseInt(link.substring(link.indexOf("=") + 1, link.length()));
				context.startActivity(new Intent(context, VrMovieProjectActivity.class).putExtra("title", item.getGroupName())
						.putExtra("groupId", groupId));
			} else if (link.contains("gamearea")) {
				int groupId = Integer.parseInt(link.substring(link.indexOf("=") + 1, link.length()));
				// Parsed like videoarea; the table page also receives a fixed orderTag of -10.
				context.startActivity(new Intent(context, VrGameTableDetailActivity.class).putExtra("title", item.getGroupName())
						.putExtra("groupId", groupId).putExtra("orderTag", -10));
			}
		}
	}

	/**
	 * 播放视频调用的方法，同样播放记录也在这里进行添加记录
	 * @param movieInfo
	 */
	final void playMovie(MovieInfo movieInfo) {
		// The movie link is used twice: as the intent data and as the download URL of the
		// VrMovieDetailInfo extra, which carries only the title and the link.
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.setData(Uri.parse(movieInfo.getLink()));
		VrMovieDetailInfo detailInfo = new VrMovieDetailInfo();
		detailInfo.setTitle(movieInfo.getTitle());
		detailInfo.setDownUrl(movieInfo.getLink());
		intent.putExtra("MovieInfo", detailInfo);
		context.startActivity(intent);

		// History is written after the player starts. Any entry with this movie id is deleted
		// first, then the movie is saved again.
		HistoryDB.getInstance(context).deleteMovie(movieInfo.getMovieId());
		HistoryDB.getInstance(context).saveMovieInfo(movieInfo);
	}
	/**
	 * 打开视频的详情页
	 * @param item
	 */
	void openMovieDetail(MovieInfo item) {
		// Unlike playMovie, this writes no history and passes only the movie id as app_id.
		context.startActivity(new Intent(context, VrMoiveDetailActivity.class).putExtra(
				"app_id", item.getMovieId()));
	}
	/**
	 * 将列表中指定位置的banner切换到第selection项（该位置可见时）
	 * @param index
	 * @param view
	 * @param selection
	 */
	public void setBannerSelection(int index , ListView view,int selection){
		// ListView children cover only visible rows, so the row index is turned into a child
		// index. With first visible 3 and index 5, child 2 is used. Rows off screen are skipped.
		int start = view.getFirstVisiblePosition();
		int end = view.getLastVisiblePosition();
		if (index >= start && index <= end)
		{
			// 获取指定位置view对象
			View targetView = view.getChildAt(index - start);
			// The tag must be the MovieDetailViews set in getView, and the row is assumed to hold
			// a banner gallery.
			MovieDetailViews rowViews = (MovieDetailViews) targetView.getTag();
			rowViews.gallery.setSelection(selection);
		}
	}
	
	public void setListener(PositionListener listener) {
		this.listener = listener;
	}


	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		MovieDetailViews detailView;
		// A new row inflates the layout and looks up all child views once, keeping them as the
		// tag; recycled rows reuse that holder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_recomment_adapter, null);
			detailView = new MovieDetailViews();
			detailView.gridItems = (CustomGridView) convertView.findViewById(R.id.vr_gridview_item);//视频,游戏列表
			detailView.gridRecommend = (CustomGridView) convertView.findViewById(R.id.vr_gv_game_recommand);//游戏推荐
			detailView.layoutTitle = (RelativeLayout) convertView.findViewById(R.id.vr_rlayout_title);//子游戏下面的title
			detailView.gallery = (ImageGallery) convertView.findViewById(R.id.image_banner);//banner
			detailView.layoutBanner = (RelativeLayout) convertView.findViewById(R.id.vr_rlayout_banner);//banner的布局
			detailView.layoutBottom = (LinearLayout) convertView.findViewById(R.id.image_banner_position);//banner的点布局
			detailView.textTitle = (TextView) convertView.findViewById(R.id.vr_tv_title);//视频推荐，全景视角等title显示
			detailView.imageCover = (ImageView) convertView.findViewById(R.id.vr_img_banner);//专题
			detailView.textSubtitle = (TextView) convertView.findViewById(R.id.vr_tv_banner_name);//专题标题
			detailView.imageBack = (ImageView) convertView.findViewById(R.id.recomment_type_game);//视频游戏推荐背景
			detailView.textCount = (TextView) convertView.findViewById(R.id.vr_tv_line);//每日榜
			convertView.setTag(detailView);
		}else{
			detailView = (MovieDetailViews) convertView.getTag();
		}
		// showTypeIcon is fixed at construction and applies to every row.
		if (showTypeIcon) {
			detailView.imageBack.setVisibility(View.VISIBLE);
		}else{
			detailView.imageBack.setVisibility(View.GONE);
		}
		// Any model not matched by the first three checks gets the title bar and main grid.
		MovieCommentListInfo mcl = (MovieCommentListInfo) items.get(position);
		detailView.textTitle.setText(mcl.getGroupName());
		if("VIEW_BANNER_SCROLL".equals(mcl.getDisplayModel())){
			bannerPosition = position;
			System.out.println("banner1Threadstartgetview=="+bannerPosition);
			detailView.layoutTitle.setVisibility(View.GONE);//游戏title
			detailView.gridRecommend.setVisibility(View.GONE);//游戏推荐View
			detailView.textCount.setVisibility(View.GONE);
			detailView.imageCover.setVisibility(View.GONE);
			detailView.gridItems.setVisibility(View.GONE);
			detailView.layoutBanner.setVisibility(View.VISIBLE);
			
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			RelativeLayout.LayoutParams  lp = (RelativeLayout.LayoutParams) detailView.gallery.getLayoutParams();
			// Banner height is 19/36 of screen width, so 1080 px wide gives 1080*19/36 = 570 px;
			// integer division truncates.
			lp.height  = width*19/36;
			detailView.gallery.setLayoutParams(lp);//更改banner的高度的属性View
			
			// New listener objects are attached on every bind, replacing those left from the row's
			// previous item.
			detailView.gallery.setOnItemClickListener(new BannerItemClickListener(this));//banner的监听
			detailView.gallery.setOnItemSelectedListener(new BannerSelectedListener(this, mcl, detailView));//视频视角，专题的banner布局的监听
			detailView.gallery.setOnTouchListener(new BannerTouchListener(this));//触摸，viewpager的写法
			bannerDots = (LinearLayout) detailView.layoutBanner.findViewById(R.id.vr_llayout_banner);//底部圆点
			// Image URLs are collected in banner order, so a gallery position modulo bannerCount
			// lines up with bannerData in updateBanner.
			List urlList = new ArrayList();
			for (int i = 0; i < mcl.getBannerData().size(); i++) {
				urlList.add(((VrBannerInfo) mcl.getBannerData().get(i)).getImageUrl());//获取banner的图片网址
			}
			// Each bind of a banner row restarts the gallery at currentBanner and posts another
			// delayed bannerRunnable.
			startBannerScroll(urlList, detailView.layoutBottom, detailView.gallery);
			bannerDots.setVisibility(View.VISIBLE);
				
		} else if ("VIEW_BANNER_STATIC".equals(mcl.getDisplayModel())) {// 针对于视频中的专题
			detailView.layoutTitle.setVisibility(View.GONE);
			detailView.gridRecommend.setVisibility(View.GONE);
			detailView.gridItems.setVisibility(View.GONE);
			detailView.layoutBanner.setVisibility(View.GONE);
			detailView.textCount.setVisibility(View.GONE);
			detailView.imageCover.setVisibility(View.VISIBLE);
			// Only the first banner entry is shown, and it is also the entry BannerClickListener
			// opens.
			AppUtils.displayShuffleImage(detailView.imageCover, ((VrBannerInfo) mcl.getBannerData().get(0))
					.getImageUrl());
		} else if ("VIEW_BANNER_LANDSCAPE".equals(mcl.getDisplayModel())) {//游戏推荐部分
			detailView.layoutTitle.setVisibility(View.GONE);
			detailView.imageCover.setVisibility(View.GONE);
			detailView.layoutBanner.setVisibility(View.GONE);
			detailView.textCount.setVisibility(View.GONE);
			detailView.gridItems.setVisibility(View.GONE);
			detailView.gridRecommend.setVisibility(View.VISIBLE);
			// The recommendation grid is fed from bannerData, the same list VideoItemClickListener
			// indexes by position.
			List game = mcl.getBannerData();
			GameTitleAdapter adapter = new GameTitleAdapter(context,game);
			detailView.gridRecommend.setAdapter(adapter);
		}else {
			
			detailView.gridRecommend.setVisibility(View.GONE);
			detailView.imageCover.setVisibility(View.GONE);
			detailView.layoutBanner.setVisibility(View.GONE);
			detailView.textCount.setVisibility(View.GONE);
			detailView.gridItems.setVisibility(View.VISIBLE);
			detailView.layoutTitle.setVisibility(View.VISIBLE);
			// Column counts follow the model: landscape and field models use 2, icon models use 3,
			// and the game list uses 1.
			if ("VIEW_VIDEO_LANDSCAPE".equals(mcl.getDisplayModel())) {// 视频详情页的推荐部分
				List movieData = mcl.getGroupData();
				detailView.gridItems.setNumColumns(2);
				MovieAdapter movieAdapter = new MovieAdapter(context, movieData);
				detailView.gridItems.setAdapter(movieAdapter);
				
			} else if ("VIEW_VIDEO_ICONITEM".equals(mcl.getDisplayModel())) {// 视频详情页的精彩推荐部分
				List movieHotData = mcl.getGroupData();
				detailView.gridItems.setNumColumns(3);
				FragmentMovieAdapter hotAdapter = new FragmentMovieAdapter(context, movieHotData);
				detailView.gridItems.setAdapter(hotAdapter);
			} else if ("VIEW_GAME_FIELD".equals(mcl.getDisplayModel())) {// 游戏excellent
				List game_excellent = mcl.getGroupData();
				detailView.gridItems.setNumColumns(2);
				GameAdapter gameAdapter = new GameAdapter(context, game_excellent);
				detailView.gridItems.setAdapter(gameAdapter);
			} else if ("VIEW_GAME_LIST".equals(mcl.getDisplayModel())) {// 游戏toplist
				// Only the game list shows the count line and reads getGameData instead of
				// getGroupData; GameItemClickListener reads the same list.
				detailView.textCount.setVisibility(View.VISIBLE);
				detailView.gridItems.setNumColumns(1);
				List mGameInfo = mcl.getGameData();
				GameListAdapter listAdapter = new GameListAdapter(context, mGameInfo);
				detailView.gridItems.setAdapter(listAdapter);
			} else if("VIEW_GAME_LANDSCAPE".equals(mcl.getDisplayModel())){//游戏Fragment的推荐部分
				List mGameInfo = mcl.getGroupData();
				detailView.gridItems.setNumColumns(2);
				MovieAdapter mcAdapter = new MovieAdapter(context,mGameInfo);
				detailView.gridItems.setAdapter(mcAdapter);
			}else if("VIEW_GAME_ICONITEM".equals(mcl.getDisplayModel())){//游戏Fragment的精彩推荐部分
				List game_hot = mcl.getGroupData();
				detailView.gridItems.setNumColumns(3);
				
				GameAdapter hotAdapter = new GameAdapter(context, game_hot);
				detailView.gridItems.setAdapter(hotAdapter);
			}
		}

		// banner设置监听
		detailView.imageCover.setOnClickListener(new BannerClickListener(this, mcl));
		// 资讯设置监听
		detailView.gridRecommend.setOnItemClickListener(new VideoItemClickListener(this, mcl));
		//游戏数据item点击的事件的监听
		detailView.gridItems.setOnItemClickListener(new GameItemClickListener(this, mcl));//游戏检测
		// Cover, recommendation and grid listeners are set on every row, even where those views
		// are hidden. Keeping the grid unfocusable stops it taking focus inside the list row.
		detailView.gridItems.setFocusable(false);
		// Tapping the title bar goes to PlayClickListener with this row's item.
		detailView.layoutTitle.setOnClickListener(new PlayClickListener(this, mcl));//点击标题栏
		System.out.println("changeToOther=="+mcl.toString());
		return convertView;
	}
	/**
	 * banner滚动方法
	 * @param imageUrlList
	 * @param layout
	 * @param gallery
	 */
	private void startBannerScroll(List imageUrlList, LinearLayout layout, ImageGallery gallery) {
		// A null list leaves bannerCount, the gallery and the timer untouched.
		if (imageUrlList != null) {
			bannerCount = imageUrlList.size();
			// The context is cast to Activity, so the adapter must be built with an Activity
			// context whenever banner rows exist.
			gallery.setAdapter(new GalleryImageAdapter((Activity) context, imageUrlList));
			// Starting from currentBanner (200 at first) resumes at the last selected position;
			// BannerSelectedListener then maps it with % bannerCount.
			gallery.setSelection(currentBanner);//currentBanner默认200
			VrUtils.showBannerIndicators(context, layout, bannerCount);
			// bannerRunnable runs on bannerHandler 2000 ms later.
			bannerHandler.postDelayed(bannerRunnable, 2000);// 延时2000ms
		}
	}

}
