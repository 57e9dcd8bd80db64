/*
 * Shows one movie's detail page. loadMovieData reads the "app_id" intent extra and starts
 * background loaders for the movie and its comments. The click handler then drives playback,
 * download, favourites, comment entry and the description expand toggle. Playback first looks for
 * a downloaded ".qtts" file and otherwise streams from the movie's download URL; using mobile data
 * for either playback or download depends on flags in the "netconneted" preferences. A broadcast
 * receiver registered in initData and removed in onDestroy refreshes the download-count badge from
 * DownloadDao.
 */
package cn.miriria.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.miriria.adapter.CommentAdapter;
import cn.miriria.db.CollectDB;
import cn.miriria.db.HistoryDB;
import cn.miriria.download.db.DownloadDao;
import cn.miriria.download.util.DownloadLauncher;
import cn.miriria.download.util.NetworkUtils;
import cn.miriria.ui.base.BaseActivity;
import cn.miriria.ui.play.VideoPlayerActivity;
import cn.miriria.utils.AppUtils;
import cn.miriria.view.VrCustListView;
import cn.miriria.view.VrCustomReLaytive;
import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.VrMovieDetailInfo;

import com.baidu.mobstat.StatService;
import com.miriria.vr.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VrMoiveDetailActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Set from the "app_id" extra in loadMovieData, or 0 if the extra is absent; initData reads it
	 * for the first favourite-state check.
	 */
	int appId;
	private ImageView backButton;
	private ImageView playButton;
	ImageView iconView;
	TextView titleView;
	TextView gradeView;
	private ImageView collectButton;
	TextView contentView;
	ImageView extensionButton;
	private ListView commentList;
	VrCustomReLaytive loadingContent;
	RelativeLayout loadingLayout;
	private ImageView downloadButton;
	TextView countView;// 点击次数
	RatingBar ratingBar;// 评分
	TextView lastGradeView;
	private ImageView sendButton;// 发送评论
	EditText commentInput;// 评论输入框
	private TextView commentHint;// 显示评论的hint
	LinearLayout commentLayout;
	LinearLayout commentLayout2;// 评论tip布局
	private ImageView downManagerButton;// 下载管理
	private Button downCountButton;// 下载数目
	InputMethodManager inputMethodManager;// 软键盘
	/**
	 * Starts null; the play case checks for null before building a path or intent from it.
	 */
	VrMovieDetailInfo movieInfo;
	CommentAdapter commentAdapter = null;
	List commentData = null;
	private ImageView searchButton;// 搜索按钮
	private MyReceiver receiver;
	private int pageNo = 0;
	private int pageSize = 0;
	Handler handler = new MessageHandler(this);

	/**
	 * Runs CommentPostTask on its own thread so the posting work stays off the UI thread; the
	 * caller has already trimmed the text and rejected empty input.
	 */
	private void postComment(String content) {
		Thread thread = new Thread(new CommentPostTask(this, content));
		thread.start();
	}

	/**
	 * appId is set before either thread starts, so a loader that reads it from the activity sees
	 * the extra's value; the two loads run as independent threads and may finish in either order.
	 */
	private void loadMovieData() {
		appId = getIntent().getIntExtra("app_id", 0);
		new Thread(new MovieDataLoader(this)).start();
		new Thread(new CommentLoader(this)).start();
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		extensionButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		downManagerButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		commentHint.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		downCountButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) this.findViewById(R.id.vr_img_moiveback);
		playButton = (ImageView) this.findViewById(R.id.vr_img_moive_play);
		iconView = (ImageView) this.findViewById(R.id.vr_img_moive_icon);
		titleView = (TextView) this.findViewById(R.id.vr_tv_moive_title);
		gradeView = (TextView) this.findViewById(R.id.vr_tv_moive_grade);
		lastGradeView = (TextView) this.findViewById(R.id.vr_tv_grade_last);
		countView = (TextView) this.findViewById(R.id.vr_tv_moive_count);
		collectButton = (ImageView) this.findViewById(R.id.vr_tv_moive_collect);
		contentView = (TextView) this.findViewById(R.id.vr_tv_moive_content);
		extensionButton = (ImageView) this
				.findViewById(R.id.vr_img_moive_extension);
		commentList = (VrCustListView) this
				.findViewById(R.id.vr_lv_moive_comment);
		downloadButton = (ImageView) this
				.findViewById(R.id.vr_tv_moive_download);
		downManagerButton = (ImageView) this
				.findViewById(R.id.top_down_manager_btn);
		searchButton = (ImageView) this
				.findViewById(R.id.vr_moive_detail_search);
		downCountButton = (Button) this.findViewById(R.id.detail_top_down_count);
		commentInput = (EditText) this.findViewById(R.id.vr_moive_comment);
		commentHint = (TextView) this.findViewById(R.id.vr_moive_comment2);
		sendButton = (ImageView) this.findViewById(R.id.vr_img_comment_send);
		commentLayout = (LinearLayout) this
				.findViewById(R.id.vr_moive_comment_layout);
		commentLayout2 = (LinearLayout) this
				.findViewById(R.id.vr_moive_comment_layout2);
		ratingBar = (RatingBar) this.findViewById(R.id.vr_movie_detail_rating);
		loadingLayout = (RelativeLayout) this.findViewById(R.id.vr_rl_loading);
		loadingContent = (VrCustomReLaytive) this
				.findViewById(R.id.vr_sv_loading_content);
	}

	/**
	 * The receiver is registered here and unregistered in onDestroy. loadMovieData must run before
	 * the favourite check below, because that check uses appId.
	 */
	@Override
	protected void initData() {
		receiver = new MyReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this action reach MyReceiver.
		filter.addAction("cn.miriria.download.activities.DownloadActivityvr");
		registerReceiver(receiver, filter);
		// 获得软键盘
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		loadMovieData();
		// 刷新下载个数
		refreshDownloadCount();
		// The adapter is given this same list instance, starting empty.
		commentData = new ArrayList();
		commentAdapter = new CommentAdapter(VrMoiveDetailActivity.this,
				commentData);
		commentList.setAdapter(commentAdapter);
		commentList.setFocusable(false);
		// Starts with the compact comment hint shown and the input row hidden; clicking the hint
		// swaps them.
		commentLayout.setVisibility(View.GONE);
		commentLayout2.setVisibility(View.VISIBLE);
		// The rating bar only displays a score; it is neither focusable nor editable.
		ratingBar.setFocusable(false);
		ratingBar.setEnabled(false);
		
		// The icon reflects the stored state: "_n" when the movie is not collected, "_s" when it
		// is.
		if (CollectDB.getInstance(VrMoiveDetailActivity.this)
				.isMovieNotCollected(appId)) {
			collectButton.setImageResource(R.drawable.tv_details_collection_n);
		}else {
			collectButton.setImageResource(R.drawable.tv_details_collection_s);
		}
		
		loadingContent.setListener(new LoadingRetryListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.vr_img_moiveback:
				this.finish();
				break;
			case R.id.top_down_manager_btn:
				this.startActivity(new Intent(VrMoiveDetailActivity.this,
						VrMyDownloadActivity.class));
				break;
			case R.id.detail_top_down_count:
				this.startActivity(new Intent(VrMoiveDetailActivity.this,
						VrMyDownloadActivity.class));
				break;
			// extensionState 0 means the text is collapsed to three lines. A click expands it to
			// unlimited lines and stores 3; any nonzero value collapses it again and stores 0.
			case R.id.vr_img_moive_extension:
				if (extensionState == 0) {
					contentView.setEllipsize(null);
					contentView.setSingleLine(false);
					extensionButton
							.setImageResource(R.drawable.tv_details_extension_icon02);
					extensionState = 3;
				} else {
					contentView.setMaxLines(3);
					contentView.setHorizontallyScrolling(false);
					extensionButton
							.setImageResource(R.drawable.tv_details_extension_icon);
					extensionState = 0;
				}
				break;
			case R.id.vr_img_comment_send:
				// Trimming makes whitespace-only input count as empty: "  " becomes "", which
				// shows the toast instead of posting.
				String commentContent = commentInput.getText().toString()
						.trim();// 获得评论
				if (commentContent != null && !"".equals(commentContent)) {
					postComment(commentContent);
				} else {
					Toast.makeText(VrMoiveDetailActivity.this, "评论为空!",
							Toast.LENGTH_SHORT).show();
				}

				// The input row is hidden again whether or not the comment was sent.
				commentLayout.setVisibility(View.GONE);
				commentLayout2.setVisibility(View.VISIBLE);
				break;
			case R.id.vr_moive_comment2:
				// Swaps in the input row, focuses it and asks for the soft keyboard; a new focus
				// listener is attached on each click.
				commentLayout.setVisibility(View.VISIBLE);
				commentLayout2.setVisibility(View.GONE);
				commentInput.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(commentInput, 0);
				commentInput
						.setOnFocusChangeListener(new CommentFocusListener(this));
				break;
			case R.id.vr_moive_detail_search:
				startActivity(new Intent(this, SearchActivity.class));
				break;
			case R.id.vr_img_moive_play:
				if (movieInfo != null) {
					// A downloaded copy is looked up as download directory + title + ".qtts", so a
					// title "Sea" gives a path ending "Sea.qtts". If that file exists, the local
					// copy plays whatever the network type.
					String localPath = AppUtils.getDownloadDirectory() + movieInfo.getTitle() + ".qtts";
					System.out.println("vidopt===" + localPath);
					File file = new File(localPath);
					if (file.exists()) {// 本地播放
						Intent intent = new Intent(VrMoiveDetailActivity.this,
								VideoPlayerActivity.class);
						intent.putExtra("MovieInfo", movieInfo);
						intent.setData(Uri.parse(localPath));
						startActivity(intent);
						// The old history row for this id is deleted before a new entry built from
						// title, id and icon is saved.
						HistoryDB.getInstance(this).deleteMovie(
								movieInfo.getId());
						// 把历史保存起来
						MovieInfo info = new MovieInfo();
						info.setTitle(movieInfo.getTitle());
						info.setMovieId(movieInfo.getId());
						info.setIcon(movieInfo.getIcon());
						HistoryDB.getInstance(this).saveMovieInfo(info);
					} else {
						// Streaming over mobile data needs "isNetPlay" equal to 1 (the default is
						// 0); otherwise a dialog offers to turn the switch on. Non-mobile
						// connections stream directly.
						if (AppUtils.isMobileNetworkConnected(this)) {// 如果是移动网络
							SharedPreferences sp = getSharedPreferences(
									"netconneted",
									Context.MODE_PRIVATE);
							int isOpen = sp.getInt("isNetPlay", 0);
							if (isOpen == 1) {// 如果已经打开了播放开关
								playOnline();// 播放方法
							} else {
								SweetAlertDialog pDialog = new SweetAlertDialog(
										VrMoiveDetailActivity.this);
								pDialog.setTitleText(
										"当前非WiFi网络，为保护您的流量，您需要打开移动网络播放开关才能在线播放。")
										.setConfirmText("打开移动网络播放开关")
										.setCancelText("取消")
										.setConfirmClickListener(
												new OpenMobileDataListener(this));
								pDialog.show();
							}
						} else {// 如果不是移动网络
							playOnline();// 播放方法
						}
					}
					
				}
				
				break;
			case R.id.vr_tv_moive_download:
				// Uses the same gate as playback but with the separate "isNetDown" flag, so the
				// mobile-data permissions for playing and downloading are independent.
				if (AppUtils.isMobileNetworkConnected(this)) {// 如果是移动网络
					SharedPreferences sp = getSharedPreferences(
							"netconneted", Context.MODE_PRIVATE);
					int isOpen = sp.getInt("isNetDown", 0);
					if (isOpen == 1) {// 如果已经打开了下载开关
						addToDownload();// 下载方法
					} else {
						SweetAlertDialog pDialog = new SweetAlertDialog(
								VrMoiveDetailActivity.this);
						pDialog.setTitleText(
								"当前非WiFi网络，为保护您的流量，您需要打开移动网络下载开关才能下载。")
								.setConfirmText("打开移动网络下载开关")
								.setCancelText("取消")
								.setConfirmClickListener(
										new OpenMobileDownloadListener(this));
						pDialog.show();
					}
				} else {// 如果不是移动网络
					addToDownload();// 下载方法
				}
				break;
			case R.id.vr_tv_moive_collect:
				// Toggles the stored favourite, then queries the DB again, so the toast and icon
				// follow what was actually stored rather than the intended change.
				if (!CollectDB.getInstance(VrMoiveDetailActivity.this)
						.isMovieNotCollected(movieInfo.getId())) {
					CollectDB.getInstance(VrMoiveDetailActivity.this)
							.deleteMovie(movieInfo.getId());
				} else {
					MovieInfo info = new MovieInfo();
					info.setTitle(movieInfo.getTitle());
					info.setMovieId(movieInfo.getId());
					info.setIcon(movieInfo.getIcon());
					CollectDB.getInstance(VrMoiveDetailActivity.this)
							.saveMovieInfo(info);
				}
				if (CollectDB.getInstance(VrMoiveDetailActivity.this).isMovieNotCollected(movieInfo.getId())) {
					Toast.makeText(VrMoiveDetailActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();	
					collectButton.setImageResource(R.drawable.tv_details_collection_n);
				} else {
					Toast.makeText(VrMoiveDetailActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
					collectButton.setImageResource(R.drawable.tv_details_collection_s);
				}
				
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Expand state of the description: 0 collapsed, 3 expanded; it is read only by the extension
	 * click case.
	 */
	int extensionState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before initData, which uses the views and registers the receiver;
		// listeners are bound last, once all view fields are set.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vr_activity_moive_detail);
		initViews();
		initData();
		bindClickListeners();
	}
	
	 /**
	  * Adds the current movie to the download queue once DownloadLauncher has recorded it.
	  */
	 final void addToDownload() {
	        // The file name is built only for the two timing log lines around addMovieEntity.
	        String fileName = NetworkUtils.buildFileName(movieInfo.getTitle());
	        Log.i("completeTask: ", fileName + System.currentTimeMillis());
	        // Only when DownloadLauncher accepts the entity does the handler get message 5005 and
	        // DownloadStartTask run on its own thread; a false return does nothing further.
	        if (DownloadLauncher.addMovieEntity(this, movieInfo)) {
	            handler.sendEmptyMessage(5005);
	            Thread thread = new Thread(new DownloadStartTask(this));
	            thread.start();
	        }
	        Log.i("completeTask: ", fileName + System.currentTimeMillis());
	    }
	 

	 /**
	  * Streams from movieInfo's download URL and records history the same way as local playback;
	  * the play case reaches it only with movieInfo set.
	  */
	 final void playOnline() {

			Intent intent = new Intent(VrMoiveDetailActivity.this,
					VideoPlayerActivity.class);
			intent.setData(Uri.parse(movieInfo.getDownUrl()));

			intent.putExtra("MovieInfo", movieInfo);
			startActivity(intent);
			HistoryDB.getInstance(VrMoiveDetailActivity.this).deleteMovie(
					movieInfo.getId());
			// 把历史保存起来
			MovieInfo info = new MovieInfo();
			info.setTitle(movieInfo.getTitle());
			info.setMovieId(movieInfo.getId());
			info.setIcon(movieInfo.getIcon());
			HistoryDB.getInstance(VrMoiveDetailActivity.this).saveMovieInfo(
					info);
	 }
	 /**
	  * The badge shows the number of tasks from queryTasks("all"), so 3 tasks show "3"; a null or
	  * empty result hides it. The button null check guards against a call before the view is
	  * found.
	  */
	 final void refreshDownloadCount() {
	        if (downCountButton != null) {
	            List list = DownloadDao.getInstance(VrMoiveDetailActivity.this).queryTasks("all");
	            if (list != null && list.size() > 0) {
	                downCountButton.setVisibility(View.VISIBLE);
	                downCountButton.setText("" + list.size());
	            } else {
	                downCountButton.setVisibility(View.GONE);
	            }
	        }
	    }

	@Override
	protected void onPause() {
		super.onPause();
		// StatService pause and resume are paired with the activity's own lifecycle calls.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Removes the receiver registered in initData before the base teardown.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * A static nested class that holds an explicit activity reference, used while the registration
	 * lasts.
	 */
	public static class MyReceiver extends BroadcastReceiver {
	    final VrMoiveDetailActivity activity;

	    public MyReceiver(VrMoiveDetailActivity activity) {
	        super();
	        this.activity = activity;
	    }

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // A missing "type" extra gives -1, which matches none of the handled values and is
	        // ignored.
	        int flag = intent.getIntExtra("type", -1);
	        // refresh the download count for these status types
	        if (flag == 6 || flag == 1
	                || flag == 4) {
	            activity.refreshDownloadCount();
	        }
	    }
	}
}
