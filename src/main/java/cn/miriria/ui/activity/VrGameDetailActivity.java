/*
 * Runs a detail screen for one VR game, whose id comes from the "app_id" intent extra. It loads
 * the details and the comments on two background threads, shows a banner gallery with dot
 * indicators, and lets the user collect the game, post a comment, and download, pause, resume,
 * install or open it. onCreate must call initViews, initData and bindClickListeners in that order.
 * The sort index of gameInfo is the shared state: onClick, refreshDownloadState and MyReceiver all
 * read it to decide what the download button and speed text show. MyReceiver handles progress
 * broadcasts, and pause or resume requests go out as service intents.
 */
package cn.miriria.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.miriria.adapter.CommentAdapter;
import cn.miriria.adapter.GalleryImageAdapter;
import cn.miriria.channel.ChannelConfig;
import cn.miriria.db.CollectDB;
import cn.miriria.download.db.DownloadDao;
import cn.miriria.download.db.DownloadEntity;
import cn.miriria.download.util.DownloadLauncher;
import cn.miriria.download.util.NetworkUtils;
import cn.miriria.ui.base.BaseActivity;
import cn.miriria.utils.AppUtils;
import cn.miriria.utils.WsfLog;
import cn.miriria.view.ImageGallery;
import cn.miriria.view.VrCustListView;
import cn.miriria.view.VrCustomReLaytive;
import cn.miriria.vrutils.VrGameInfo;
import cn.miriria.vrutils.VrUtils;

import com.miriria.vr.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves every clickable view and branches on the view id, so a new button needs both
 * a listener in bindClickListeners and a case in onClick.
 */
public class VrGameDetailActivity extends BaseActivity implements OnClickListener {
	/**
	 * Broadcast action that MyReceiver listens for; download progress, completion and error events
	 * arrive with this action.
	 */
	private static final String DOWNLOAD_ACTION2 = "cn.miriria.download.activities.DownloadActivityvrTwo";
	/**
	 * Action for the service intents sent from onClick; the "type" extra is 3 when going from
	 * downloading to paused and 5 when resuming, and the "url" extra names the task.
	 */
	private static final String DOWNLOAD_SERVICE_ACTION2 = "cn.miriria.download.services.IDownloadServicevrTwo";
	

	ImageView movieIcon;
	TextView movieTitle, movieGrade, gradeLast, movieCount,
					 movieContent,gameSpeedText;
	TextView  downloadButton;
	/**
	 * Filled from the "app_id" extra in loadAppDetail, with 0 as the default; onResume skips the
	 * download status refresh while it is still 0.
	 */
	int appId;
	private MyReceiver receiver;
	ImageView extensionButton;
	private ImageView collectButton;
	private ListView commentList;
	EditText commentInput;
	private LinearLayout bannerPositionLayout,bannerPositionLayout2;
	LinearLayout commentLayout;
	private TextView commentEntry;
	private ImageView commentSendButton;
	RatingBar ratingBar;
	private ImageView downloadManagerButton,searchButton;
	private Button downloadCountButton;
	private ImageView backButton;
	/**
	 * Replaced in initData by an empty instance before any receiver is registered; its sort index
	 * (0 download, 1 downloading, 2 paused, 3 install, 4 error, 5 open, going by the labels set)
	 * drives both download views.
	 */
	VrGameInfo gameInfo;
	boolean bannerTouched = false;
	InputMethodManager inputMethodManager;
	CommentAdapter commentAdapter = null;
	ImageGallery bannerGallery;
	
	/**
	 * Banner count for mode 0, taken from the list size in showBanner; updateIndicator loops over
	 * this many dots.
	 */
	int bannerCount =1;
	/**
	 * Position the gallery is moved to when banners are first shown.
	 */
	int bannerStartIndex = 200;
	private int bannerCount2 = 1;
	private int bannerStartIndex2 = 200;
	/**
	 * Selects which indicator row updateIndicator updates: 0 uses bannerPositionLayout and
	 * bannerCount, 1 uses bannerPositionLayout2 and bannerCount2; buildIndicators only builds the
	 * row for mode 0.
	 */
	private int bannerMode = 0;
	
	/**
	 * Created in initData and passed to CommentAdapter, so the adapter shows whatever this list
	 * holds.
	 */
	List comments = null;
	/**
	 * 显示Banner
	 * @param banners
	 */
	void showBanner(List banners){
		WsfLog.info("加载横幅:" + (banners == null));
		// A null list leaves the gallery and the dots unchanged and does not start auto scrolling.
		if (banners != null) {
			bannerCount = banners.size();
			bannerGallery.setAdapter(new GalleryImageAdapter(this, banners));
			// The adapter must be set before the selection, or there is nothing to select.
			bannerGallery.setSelection(bannerStartIndex);
			buildIndicators();
            // Starts the banner auto scroll 2000 ms later on delayHandler.
            delayHandler.postDelayed(autoScrollTask, 2000);
		}
	}
	/**
	 * 构建指示器
	 */
	private void buildIndicators(){
		if (bannerMode == 0) {
			bannerPositionLayout.removeAllViews();
			for(int i = 0; i < bannerCount; i++){
				ImageView imageView = new ImageView(this);
				imageView.setPadding(8, 0, 0, 0);
				if(i == 0){
					imageView.setImageResource(R.drawable.binner_show_ico_sel);
				}else{
					imageView.setImageResource(R.drawable.binner_show_ico);
				}  
				bannerPositionLayout.addView(imageView);
			}
		}  
	}
	/**
	 * Marks the dot at position as selected and sets every other dot in the active row back to
	 * normal. With bannerCount 3 and position 1, dot 1 gets the selected image and dots 0 and 2
	 * the normal one.
	 */
	void updateIndicator(int position){
		if (bannerMode == 0) {
			ImageView imageView = (ImageView) bannerPositionLayout.getChildAt(position);
			if(imageView != null)
				imageView.setImageResource(R.drawable.binner_show_ico_sel);
			for(int j = 0; j <bannerCount; j++){
				if(j != position){
					((ImageView) bannerPositionLayout.getChildAt(j)).setImageResource(R.drawable.binner_show_ico);
				}
			}
		}else if (bannerMode == 1) {
			ImageView imageView = (ImageView) bannerPositionLayout2.getChildAt(position);
			if(imageView != null)
				imageView.setImageResource(R.drawable.binner_show_ico_sel);
			for(int j = 0; j <bannerCount2; j++){
				if(j != position){
					((ImageView) bannerPositionLayout2.getChildAt(j)).setImageResource(R.drawable.binner_show_ico);
				}
			}
		}
	}

	/**
	 * appId is set here, before the threads start. The detail task and the list task run in
	 * parallel with no order between them.
	 */
	private void loadAppDetail(){
		appId = this.getIntent().getIntExtra("app_id", 0);
		new Thread(new LoadDetailTask(this)).start();
		new Thread(new LoadListTask(this)).start();
	}
	/**
	 * Callers pass text that is already trimmed and non-empty; the request runs off the UI thread.
	 */
	private void postComment(String content){
		new Thread(new CommentSubmitTask(this,content)).start();
	}
	
	/**
	 * Must run after initViews, because each field here is only set by findViewById there. Every
	 * listener is this activity, so onClick does the work.
	 */
	private void bindClickListeners(){
		extensionButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		downloadManagerButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		commentEntry.setOnClickListener(this);
		commentSendButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		gameSpeedText.setOnClickListener(this);	
	}



	/**
	 * Counts all tasks in DownloadDao for the badge. For example, two stored tasks show "2". A
	 * null or empty result hides the badge, and nothing happens before the badge view is found.
	 */
	final void refreshDownloadCount() {
		if (downloadCountButton != null) {
			List<DownloadEntity> list = DownloadDao.getInstance(VrGameDetailActivity.this)
					.queryTasks("all");
			if (list != null && list.size() > 0) {
				downloadCountButton.setVisibility(View.VISIBLE);
				downloadCountButton.setText(list.size() + "");
			} else {
				downloadCountButton.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Maps the sort index to the text, colours and progress of the download views. Nothing happens
	 * while gameInfo is null. Index 4 only shows a toast, and values outside 0 to 5 leave the
	 * views as they are.
	 */
	final void refreshDownloadState() {
		if (gameInfo != null) {
			if (gameInfo.getSortIndex() == 1) {
				downloadButton.setText("下载中");
				downloadButton.setBackgroundResource(R.drawable.game_download_box);
				downloadButton.setTextColor(getResources().getColor(R.color.vr_green_background));
				// While downloading, progress is only restored when the task exists in the DB. The
				// percent is cast to int, so 42.7 shows as 42%.
				if (DownloadDao.getInstance(VrGameDetailActivity.this).notExistsByUrl(
						gameInfo.getDownUrl())) {
				} else {
					DownloadEntity dbEntity = DownloadDao.getInstance(VrGameDetailActivity.this)
							.findTaskByUrl(gameInfo.getDownUrl());
					if (dbEntity != null) {
						downloadProgress.setProgress((int) dbEntity.getDownloadPercent());
						gameSpeedText.setText((int)dbEntity.getDownloadPercent() + "%");
					}
				}
			} else if (gameInfo.getSortIndex() == 2) {
				// Paused: the bar keeps the stored percent, but the speed text shows the resume
				// label instead of a number.
				DownloadEntity dbEntity = DownloadDao.getInstance(VrGameDetailActivity.this)
						.findTaskByUrl(gameInfo.getDownUrl());
				if (dbEntity != null) {
					downloadProgress.setProgress((int) dbEntity.getDownloadPercent());
				}
				downloadButton.setText("继续");
				downloadButton.setBackgroundResource(R.drawable.game_suspended);
				downloadButton.setTextColor(getResources().getColor(R.color.yellow_color2));
				gameSpeedText.setText("继续");
			} else if (gameInfo.getSortIndex() == 4) {
				Toast.makeText(VrGameDetailActivity.this, "下载出错", Toast.LENGTH_SHORT).show();
			} else if (gameInfo.getSortIndex() == 3) {
				downloadButton.setText("安装");
				downloadProgress.setProgress(100);
				gameSpeedText.setText("安装");
				gameSpeedText.setBackgroundResource(R.drawable.game_download_btn_background);
				downloadButton.setBackgroundResource(R.drawable.game_open_box);
				downloadButton.setTextColor(getResources().getColor(
						R.color.vr_app_size_color_blue));
			}else if (gameInfo.getSortIndex() == 5) {
				downloadButton.setText("打开");
				downloadProgress.setProgress(100);
				gameSpeedText.setText("打开");
				gameSpeedText.setBackgroundResource(R.drawable.game_download_btn_background);
				downloadButton.setBackgroundResource(R.drawable.game_open_box);
				downloadButton.setTextColor(getResources().getColor(
						R.color.vr_app_size_color_blue));
			} else if (gameInfo.getSortIndex() == 0) {
				downloadButton.setText("下载");
				gameSpeedText.setText("下载");
				downloadProgress.setProgress(0);
				downloadButton.setBackgroundResource(R.drawable.game_download_box);
				downloadButton.setTextColor(getResources().getColor(R.color.vr_green_background));
			}
		}
	}

	/**
	 * Handler that autoScrollTask is posted on, both built with this activity.
	 */
	Handler delayHandler = new GameDetailHandler(this);

	Runnable autoScrollTask = new AutoScrollTask(this);

	Handler loadHandler = new GameDetailHandler2(this);

	/**
	 * Toggles between 0 (description collapsed) and 3 (expanded); onClick only checks for 0.
	 */
	int extensionState = 0;

	RelativeLayout loadingLayout, gameLayout,gamePhotoLayout;
	TextView blankText;
	VrCustomReLaytive loadingContent;
	LinearLayout commentLayout2;
	ProgressBar downloadProgress;
	LinearLayout loadingProgressLayout;
	/**
	 * Registered in initData for ACTION_PACKAGE_ADDED with the "package" data scheme, which the
	 * system needs to deliver package events, and unregistered in onDestroy.
	 */
	private BroadcastReceiver packageAddedReceiver = new PackageAddedReceiver(this);

	/**
	 * Must run after setContentView, because findViewById would return null without the layout.
	 * The comment list is found as a VrCustListView but stored as a ListView.
	 */
	@Override
	protected void initViews() {
		
		movieIcon = (ImageView) findViewById(R.id.vr_img_moive_icon);

		movieTitle = (TextView) findViewById(R.id.vr_tv_moive_title);

		movieGrade = (TextView) findViewById(R.id.vr_tv_moive_grade);

		gradeLast = (TextView) findViewById(R.id.vr_tv_grade_last);

		movieCount = (TextView) findViewById(R.id.vr_tv_moive_count);

		movieContent = (TextView) findViewById(R.id.vr_tv_moive_content);

		extensionButton = (ImageView) findViewById(R.id.vr_img_moive_extension);

		
		backButton = (ImageView) findViewById(R.id.top_default_ico);
		commentList = (VrCustListView) findViewById(R.id.vr_lv_moive_comment);

		downloadManagerButton = (ImageView) findViewById(R.id.top_down_manager_btn);
		searchButton = (ImageView) findViewById(R.id.top_search_btn);
		downloadCountButton = (Button) findViewById(R.id.detail_top_down_count);

		ratingBar = (RatingBar) findViewById(R.id.vr_game_detail_rating);
		
		gameSpeedText = (TextView) findViewById(R.id.vr_tv_speed_game);

		//横幅
        bannerGallery = (ImageGallery) findViewById(R.id.image_banner);
        bannerPositionLayout = (LinearLayout) findViewById(R.id.image_banner_position);
        
		commentInput = (EditText) findViewById(R.id.vr_moive_comment);
		commentEntry = (TextView) findViewById(R.id.vr_moive_comment2);
		commentSendButton = (ImageView) findViewById(R.id.vr_img_comment_send);
		commentLayout = (LinearLayout) findViewById(R.id.vr_moive_comment_layout);
		commentLayout2 = (LinearLayout) findViewById(R.id.vr_moive_comment_layout2);
		downloadButton = (TextView) findViewById(R.id.vr_tv_game_download);
		downloadProgress = (ProgressBar) findViewById(R.id.vr_pb_gamedetail);
		collectButton=(ImageView)findViewById(R.id.vr_id_movie_collect);
		loadingLayout = (RelativeLayout) findViewById(R.id.vr_rl_loading);
		gameLayout = (RelativeLayout) findViewById(R.id.vr_rlayout_game);
		gamePhotoLayout = (RelativeLayout) findViewById(R.id.vr_rlayout_game_photo);
		blankText = (TextView) findViewById(R.id.vr_tv_blank);
		loadingContent = (VrCustomReLaytive) findViewById(R.id.vr_sv_loading_content);
		loadingProgressLayout = (LinearLayout) findViewById(R.id.vr_ll_loading_progress);
	}
	/**
	 * Prepares state, receivers and listeners after the views exist. For channel 2222 the hide
	 * flag chooses the search button: 1 hides it, 2 shows it, and any other value leaves the
	 * layout default.
	 */
	@Override
	protected void initData() {
		if (ChannelConfig.channelId==2222) {
			if (VrUtils.getHideFlag(VrGameDetailActivity.this)==1) {
				searchButton.setVisibility(View.GONE);
			}else if (VrUtils.getHideFlag(VrGameDetailActivity.this)==2) {
				searchButton.setVisibility(View.VISIBLE);
			}
		}
		gameInfo = new VrGameInfo();
		receiver = new MyReceiver(this);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(DOWNLOAD_ACTION2);
		// Both receivers are registered here and unregistered in onDestroy, so the two must stay
		// paired.
		registerReceiver(receiver, filter2);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(packageAddedReceiver, filter);
		// Must come before the CollectDB check below, because that check reads appId, which is set
		// here.
		loadAppDetail();
		refreshDownloadCount();
		//获取屏幕的宽度
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
		//横幅的布局的属性
        RelativeLayout.LayoutParams para;   
        para = (RelativeLayout.LayoutParams) bannerGallery.getLayoutParams();   
 		// Keeps the banner at a 36:19 aspect ratio of the screen width; a 1080 px wide screen
 		// gives 1080*19/36 = 570 px.
 		para.height = width*19/36;
        bannerGallery.setLayoutParams(para);
		bannerGallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
		bannerGallery.setOnTouchListener(new TouchStateListener(this));
		// The comment input row starts hidden, and only the entry row is shown until it is tapped.
		commentLayout.setVisibility(View.GONE);
		commentLayout2.setVisibility(View.VISIBLE);
		comments = new ArrayList();
		commentAdapter = new CommentAdapter(this, comments);
		commentList.setAdapter(commentAdapter);
		// The list and the rating bar take no focus, and the rating bar is disabled, so the rating
		// is display only.
		commentList.setFocusable(false);
		ratingBar.setFocusable(false);
		ratingBar.setEnabled(false);
		
		inputMethodManager = (InputMethodManager) getSystemService(VrGameDetailActivity.this.INPUT_METHOD_SERVICE);
	
		// The collect icon starts from what CollectDB holds for appId.
		if(CollectDB.getInstance(this).isApkNotCollected(appId)){
			collectButton.setImageResource(R.drawable.tv_details_collection_n);
		}else{
			collectButton.setImageResource(R.drawable.tv_details_collection_s);
		}
		loadingContent.setListener(new DetailVisibilityListener(this));
	}




	@Override
	public void onClick(View view) {
		// A null view is ignored.
		if (view != null) {
			switch (view.getId()) {
				case R.id.top_default_ico:
					finish();
					break;
				case R.id.vr_img_moive_extension:
					// Expanding removes the ellipsis and the single-line limit; collapsing sets a
					// 3-line limit and switches the icon back.
					if (extensionState == 0 ) {
						movieContent.setEllipsize(null);
						movieContent.setSingleLine(false);
						extensionButton.setImageResource(R.drawable.tv_details_extension_icon02);
						extensionState = 3;

					} else {
						movieContent.setMaxLines(3);
						movieContent.setHorizontallyScrolling(false);
						extensionButton.setImageResource(R.drawable.tv_details_extension_icon);
						extensionState = 0;
					}
					break;
				// The download button works as a state machine on the sort index; the speed text
				// case below repeats the same steps.
				case R.id.vr_tv_game_download:
					if (gameInfo.getSortIndex() == 3) {
						// Makes the APK at download directory + name + ".apk" readable with chmod
						// 755 before installing. A failure is only printed and the install is
						// still tried. The cmd string is used only for the log, and exec gets the
						// arguments as an array.
						String cmd = "chmod 755 " + AppUtils.getDownloadDirectory()
								+ gameInfo.getName() + ".apk";
						try {
							java.lang.Process ps = Runtime.getRuntime().exec(new String[] {"chmod", "755",
									AppUtils.getDownloadDirectory() + gameInfo.getName() + ".apk"});
							android.util.Log.i("==========", cmd);
							ps.waitFor();
						} catch (IOException e) {

							e.printStackTrace();
						} catch (InterruptedException e) {

							e.printStackTrace();
						}
						AppUtils.installApk(VrGameDetailActivity.this, AppUtils.getDownloadDirectory()+ gameInfo.getName() + ".apk");

					} else if (gameInfo.getSortIndex() == 5) {
						// Installed: launches the package and closes this screen.
						Intent i=getPackageManager().getLaunchIntentForPackage(gameInfo.getPackageName());
						startActivity(i);
						finish();		
					}else if (gameInfo.getSortIndex() == 0) {
						// Not yet downloaded: with no network, only a toast. On mobile data the
						// download starts only if the "isNetDown" preference in "netconneted" is
						// 1; otherwise a dialog asks to turn that switch on. Any other connected
						// network starts the download at once, and the state moves to 1.
						if (!NetworkUtils.isNetworkAvailable(VrGameDetailActivity.this)) {
							Toast.makeText(VrGameDetailActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT)
									.show();
						} else {
							if (AppUtils.isMobileNetworkConnected(this)) {
								int isNetDown = getSharedPreferences("netconneted",
										VrGameDetailActivity.this.MODE_PRIVATE).getInt("isNetDown",
										0);
								if (isNetDown == 1) {
									downloadButton.setText("下载中");
									gameSpeedText.setText("下载中");
									downloadButton.setBackgroundResource(R.drawable.game_download_box);
									downloadButton.setTextColor(getResources().getColor(R.color.vr_green_background));
									DownloadLauncher.addToDownloadList(this,gameInfo, 2);
									gameInfo.setSortIndex(1);
								} else {
									new SweetAlertDialog(this)
											.setTitleText(
													"当前非WiFi网络，为保护您的流量，您需要打开移动网络下载开关才能下载。")
											.setConfirmText("打开移动网络下载开关")
											.setCancelText("取消")

											.setConfirmClickListener(
													new DownloadConfirmListener(this)).show();
								}
							} else {

								downloadButton.setText("下载中");
								gameSpeedText.setText("下载中");
								downloadButton.setBackgroundResource(R.drawable.game_download_box);
								downloadButton.setTextColor(getResources().getColor(R.color.vr_green_background));
								DownloadLauncher.addToDownloadList(this,gameInfo, 2);
								gameInfo.setSortIndex(1);
							}
						}
					} else if (gameInfo.getSortIndex() == 1) {
						// Downloading to paused: nothing happens if the task is missing from the
						// DB. The pause intent (type 3) is skipped when the stored state is
						// already 2, but the UI still moves to paused and the state to 2.
						if (DownloadDao.getInstance(VrGameDetailActivity.this).notExistsByUrl(
								gameInfo.getDownUrl())) {

						} else {
							Intent it = new Intent(DOWNLOAD_SERVICE_ACTION2);
							DownloadEntity dbDownloadEntity = DownloadDao.getInstance(VrGameDetailActivity.this) .findTaskByUrl(gameInfo.getDownUrl());
							if (dbDownloadEntity == null || dbDownloadEntity.getDownloadState() != 2) {
								it.putExtra("type", 3);
								it.putExtra("url", gameInfo.getDownUrl());
								startService(it);
							}
							if (dbDownloadEntity != null) {
								downloadProgress.setProgress((int) dbDownloadEntity.getDownloadPercent());

							}
							downloadButton.setText("继续");
							downloadButton.setBackgroundResource(R.drawable.game_suspended);
							downloadButton.setTextColor(getResources().getColor(R.color.yellow_color2));
							gameSpeedText.setText("继续");
							gameInfo.setSortIndex(2);
						}

					} else if (gameInfo.getSortIndex() == 2) {
						// Paused to downloading: without a network it returns early and keeps
						// state 2; otherwise it sends a resume intent (type 5) and the state moves
						// to 1.
						if (!NetworkUtils.isNetworkAvailable(this)) {
							Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
							return;

						}
						if (DownloadDao.getInstance(VrGameDetailActivity.this).notExistsByUrl(
								gameInfo.getDownUrl())) {

						} else {
							Intent it = new Intent(DOWNLOAD_SERVICE_ACTION2);
							it.putExtra("type", 5);
							it.putExtra("url", gameInfo.getDownUrl());
							startService(it);
							downloadButton.setText("下载中");
							gameSpeedText.setText("下载中");
							downloadButton.setBackgroundResource(R.drawable.game_download_box);
							downloadButton.setTextColor(getResources().getColor(R.color.vr_green_background));
							gameInfo.setSortIndex(1);
						}
					}
					break;
					case R.id.vr_id_movie_collect://收藏按钮
						Log.e("zheshishenmegui a ==",gameInfo.toString());
						// Toggles the collection: a game already collected is deleted and any
						// other game is saved, both by gameInfo's id. The icon and the toast are
						// then set from a fresh query by appId, so they match what the DB holds
						// after the change.
						boolean  existGameInfos =CollectDB.getInstance(VrGameDetailActivity.this).isApkNotCollected(gameInfo.getId());
						if(!existGameInfos){
							CollectDB.getInstance(VrGameDetailActivity.this).deleteApk(gameInfo.getId());

						}
						else{
							CollectDB.getInstance(VrGameDetailActivity.this).saveApkInfo(gameInfo);
						}
						if (CollectDB.getInstance(VrGameDetailActivity.this).isApkNotCollected(appId)) {
							Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
							collectButton.setImageResource(R.drawable.tv_details_collection_n);
						}else {
							Toast.makeText(this, "已收藏", Toast.LENGTH_SHORT).show();
							collectButton.setImageResource(R.drawable.tv_details_collection_s);
						}
					break;
				
				case R.id.vr_img_comment_send://评论
					// Only trimmed, non-empty text is posted; the input row is hidden again either
					// way.
					String content = commentInput.getText().toString().trim();
					if (content != null && !"".equals(content)) {
						postComment(content);
					} else {
						Toast.makeText(VrGameDetailActivity.this, "评论为空!", Toast.LENGTH_SHORT).show();
					}
					commentLayout.setVisibility(View.GONE);
					commentLayout2.setVisibility(View.VISIBLE);
					break;
				// Swaps to the input row, focuses it and opens the keyboard; a new focus listener
				// is set on each tap.
				case R.id.vr_moive_comment2:
					commentLayout.setVisibility(View.VISIBLE);
					commentLayout2.setVisibility(View.GONE);

					commentInput.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) VrGameDetailActivity.this
							.getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(commentInput, 0);

					commentInput.setOnFocusChangeListener(new FocusKeyboardListener(this));
					break;
				// Same state machine as the download button, except that the mobile-data dialog
				// uses DownloadConfirmListener2.
				case R.id.vr_tv_speed_game:
					if (gameInfo.getSortIndex() == 3) {
						String cmd = "chmod 755 "
								+ AppUtils.getDownloadDirectory()
								+ gameInfo.getName() + ".apk";
						try {
							java.lang.Process ps = Runtime.getRuntime().exec(
									new String[] {"chmod", "755",
											AppUtils.getDownloadDirectory() + gameInfo.getName() + ".apk"});
							android.util.Log.i("==========", cmd);
							ps.waitFor();

						} catch (IOException e) {

							e.printStackTrace();
						} catch (InterruptedException e) {

							e.printStackTrace();
						}
						AppUtils.installApk(VrGameDetailActivity.this,AppUtils.getDownloadDirectory() + gameInfo.getName() + ".apk");
					} else if (gameInfo.getSortIndex() == 5) {
						Intent i = getPackageManager().getLaunchIntentForPackage(
								gameInfo.getPackageName());
						startActivity(i);
						finish();

					} else if (gameInfo.getSortIndex() == 0) {
						if (!NetworkUtils.isNetworkAvailable(VrGameDetailActivity.this)) {
							Toast.makeText(VrGameDetailActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT)
									.show();
						} else {
							if (AppUtils.isMobileNetworkConnected(this)) {
								int isNetDown = getSharedPreferences("netconneted",
										VrGameDetailActivity.this.MODE_PRIVATE).getInt("isNetDown",
										0);
								if (isNetDown == 1) {
									downloadButton.setText("下载中");
									gameSpeedText.setText("下载中");
									downloadButton.setBackgroundResource(R.drawable.game_download_box);
									downloadButton.setTextColor(getResources().getColor(R.color.vr_green_background));
									DownloadLauncher.addToDownloadList(this,gameInfo, 2);
									gameInfo.setSortIndex(1);
								} else {
									new SweetAlertDialog(this)
											.setTitleText(
													"当前非WiFi网络，为保护您的流量，您需要打开移动网络下载开关才能下载。")
											.setConfirmText("打开移动网络下载开关")
											.setCancelText("取消")

											.setConfirmClickListener(
													new DownloadConfirmListener2(this)).show();
								}
							} else {

								downloadButton.setText("下载中");
								gameSpeedText.setText("下载中");
								downloadButton.setBackgroundResource(R.drawable.game_download_box);
								downloadButton.setTextColor(getResources().getColor(R.color.vr_green_background));

								DownloadLauncher.addToDownloadList(this,gameInfo, 2);
								gameInfo.setSortIndex(1);
							}
						}
					} else if (gameInfo.getSortIndex() == 1) {
						if (DownloadDao.getInstance(VrGameDetailActivity.this).notExistsByUrl(
								gameInfo.getDownUrl())) {

						} else {
							Intent it = new Intent(DOWNLOAD_SERVICE_ACTION2);
							DownloadEntity dbDownloadEntity = DownloadDao.getInstance(VrGameDetailActivity.this) .findTaskByUrl(gameInfo.getDownUrl());
							if (dbDownloadEntity == null || dbDownloadEntity.getDownloadState() != 2) {
								it.putExtra("type", 3);
								it.putExtra("url", gameInfo.getDownUrl());
								startService(it);
							}
							if (dbDownloadEntity != null) {
								downloadProgress.setProgress((int) dbDownloadEntity.getDownloadPercent());

							}
							downloadButton.setText("继续");
							downloadButton.setBackgroundResource(R.drawable.game_suspended);
							downloadButton.setTextColor(getResources().getColor(R.color.yellow_color2));
							gameSpeedText.setText("继续");
							gameInfo.setSortIndex(2);
						}

					} else if (gameInfo.getSortIndex() == 2) {
						if (!NetworkUtils.isNetworkAvailable(this)) {
							Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
							return;

						}
						if (DownloadDao.getInstance(VrGameDetailActivity.this).notExistsByUrl(
								gameInfo.getDownUrl())) {

						} else {
							Intent it = new Intent(DOWNLOAD_SERVICE_ACTION2);
							it.putExtra("type", 5);
							it.putExtra("url", gameInfo.getDownUrl());
							startService(it);
							downloadButton.setText("下载中");
							gameSpeedText.setText("下载中");
							downloadButton.setBackgroundResource(R.drawable.game_download_box);
							downloadButton.setTextColor(getResources().getColor(R.color.vr_green_background));
							gameInfo.setSortIndex(1);
						}
					}
					break;
				case R.id.top_down_manager_btn:
					startActivity(new Intent(VrGameDetailActivity.this, VrMyDownloadActivity.class));
					break;
				case R.id.top_search_btn:
					startActivity(new Intent(VrGameDetailActivity.this, SearchActivity.class));
					break;
				default:
					break;

			}
		}
	}


	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.vr_activity_game_detail);
		initViews();
		initData();
		bindClickListeners();
	}
	
	@Override
	public CharSequence onCreateDescription() {
        return super.onCreateDescription();
    }
	
	@Override
	protected void onDestroy () {
		unregisterReceiver(receiver);
	    unregisterReceiver(packageAddedReceiver);
        super.onDestroy();
	};
	
	@Override
	protected void onResume() {
		loadingContent.fullScroll(ScrollView.FOCUS_UP);
		if(appId != 0){
			AppUtils.updateDownloadStatus(this, gameInfo);
			refreshDownloadState();
			refreshDownloadCount();
			}
		super.onResume();
	}

	   /**
	    * Static receiver that reaches the screen through the activity reference given at
	    * construction. It only acts on DOWNLOAD_ACTION2 broadcasts while gameInfo exists, and
	    * either the url matches this game's download URL or the url is empty and the type is 7.
	    */
	   public static class MyReceiver extends BroadcastReceiver {
	   	final VrGameDetailActivity activity;
	        public  MyReceiver(VrGameDetailActivity activity) {
	            this.activity = activity;
	        }
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            if (intent != null) {
	              if (intent.getAction().equals(DOWNLOAD_ACTION2)) {
	                 if(activity.gameInfo!= null) {
	                     String url = intent.getStringExtra("url");
	                     if (!TextUtils.isEmpty(url)) {
	                         if (url.equals(activity.gameInfo.getDownUrl())) {
	                             Log.e("fkdkd==","======================================"+ intent+"intent");
	                             handleIntent( intent);
	                         }
	                    } else if (intent.getIntExtra("type", -1) == 7) {
	                        // the network-error broadcast (type 7) names no url: it pauses every download
	                        handleIntent(intent);
	                    }
	                 }
	              }
	            }
	        }
	       /**
	        * Dispatches on the "type" extra: 0 updates progress, 1 marks the download finished, 6
	        * recounts the badge, 7 shows the paused look, and every other type changes nothing.
	        */
	       private void  handleIntent(Intent data) {
	           switch (data.getIntExtra("type", -1)) {
	               case 0:
	                   //总进度条
	                    if(activity.gameInfo != null){
	                       String url = data.getStringExtra("url");
	                       int process_progress;
	                       try {
	                           // Progress arrives as a string. A missing or non-numeric value
	                           // throws NumberFormatException and skips the update.
	                           process_progress = Integer.parseInt(data.getStringExtra("process_progress"));
	                       } catch (NumberFormatException e) {
	                           break;
	                       }
	                       Log.e("fkdkd==","======================================"+ process_progress);
	                       long speed = data.getLongExtra("process_speed",0);
	                       // The url is checked against the game again, so the bar only moves for
	                       // this game's task.
	                       if(!TextUtils.isEmpty(url))
	                           if(activity.gameInfo.getDownUrl().equals(url)){
	                               activity.downloadProgress.setProgress(process_progress);
	                               activity.downloadProgress.invalidate();
	                               activity.gameSpeedText.setText(process_progress + "%");
	                       }
	                    }

	                   break;
	               // Completion: the badge is recounted, the views switch to the install look, and
	               // the task is removed from DownloadDao by url.
	               case 1://下载完成
	                   activity.refreshDownloadCount();
	                   String url = data.getStringExtra("url");
	                   if(!TextUtils.isEmpty(url)){
	                       activity.downloadButton.setText("安装");
	                       activity.downloadProgress.setProgress(100);
	                       activity.downloadButton.setBackgroundResource(R.drawable.game_open_box);
	                       activity.downloadButton.setTextColor(activity.getResources().getColor(R.color.vr_app_size_color_blue));
	                       activity.gameSpeedText.setBackgroundResource(R.drawable.game_download_btn_background);
	                       activity.gameSpeedText.setText("安装");
	                       DownloadDao.getInstance(activity.getApplicationContext()).deleteTask(url);
	                       DownloadDao.getInstance(activity.getApplicationContext()).deleteTask(url);
	                   }
	                   break;
	               case 6:
	                   activity.refreshDownloadCount();
	                   break;
	               // Network error: if this game's task is still in the DB, the bar takes the
	               // stored percent and the button shows the resume label. The speed text and the
	               // sort index are left unchanged.
	               case 7:
	                   if(activity.gameInfo != null) {
	                       String url2 =  activity.gameInfo.getDownUrl();
	                       if (!DownloadDao.getInstance(activity).notExistsByUrl(
	                               url2)) {
	                           DownloadEntity dbEntity = DownloadDao.getInstance(activity)
	                                   .findTaskByUrl(url2);
	                           if (dbEntity != null) {
	                               activity.downloadProgress.setProgress((int) dbEntity
	                                       .getDownloadPercent());
	                               activity.downloadButton.setText("继续");
	                               activity.downloadButton.setBackgroundResource(R.drawable.game_suspended);
	                               activity.downloadButton.setTextColor(activity.getResources().getColor(R.color.yellow_color2));

	                           }
	                       }
	                   }
	                   break;
	               case 9:
	                   data.getStringExtra("url");
	                   break;
	               default:
	                   break;
	           }
	       }
	    }
}
