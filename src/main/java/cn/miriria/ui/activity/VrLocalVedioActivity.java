/*
 * Lists local videos in a grid: MediaStore video rows plus ".qtts" files from the app's download
 * directory. onCreate binds the views, registers a receiver for media scanner broadcasts and calls
 * loadVideos. loadVideos builds VrCategoryInfo items and hands them to LocalVideoHandler in a
 * Message rather than touching the views itself. The first load uses type 100, and when a scan
 * finishes the receiver reloads with 101. loadThumbnails starts a ThumbnailTask thread, and
 * createThumbnail builds a scaled bitmap from a video file.
 */
package cn.miriria.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.miriria.adapter.LocalMovieAdapter;
import cn.miriria.utils.AppUtils;
import cn.miriria.view.CustomGridView;
import cn.miriria.vrutils.VrCategoryInfo;

import com.baidu.mobstat.StatService;
import com.miriria.vr.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VrLocalVedioActivity extends Activity {
	/**
	 * Backs videoAdapter, which is built from this same list in onCreate.
	 */
	public List videos = new ArrayList();
	private CustomGridView gridView;
	private ImageView backButton;
	LinearLayout emptyLayout;
	private ImageView flashButton;
	RelativeLayout loadingLayout;
	/**
	 * True between the scanner's start and finish broadcasts.
	 */
	boolean scanning = false;
	LocalMovieAdapter videoAdapter;
	Handler handler = new LocalVideoHandler(this);
	private ScanSdReceiver scanReceiver;

	public class ScanSdReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
				System.out.println("kkkkkkkkkkkkkkkkkkkkkkkkk4");
				scanning = true;
			} else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
				scanning = false;
				// A finished scan reloads with type 101, so the handler can tell a rescan from the
				// first load.
				loadVideos(101);
				System.out.println("kkkkkkkkkkkkkkkkkkkkkkkkk3");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vr_activity_local_vedio);
		gridView = (CustomGridView) findViewById(R.id.local_grid);
		backButton = (ImageView) findViewById(R.id.vr_img_user_back);
		emptyLayout = (LinearLayout) findViewById(R.id.vr_ll_none_movie);
		loadingLayout = (RelativeLayout) findViewById(R.id.vr_rl_loading);
		backButton.setOnClickListener(new BackClickListener(this));
		flashButton = (ImageView) findViewById(R.id.vr_img_local_flash);
		flashButton.setOnClickListener(new FlashClickListener(this));
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Media scanner broadcasts carry a file: URI, and a filter with a data scheme only matches
		// intents whose data uses that scheme; without this line the receiver gets neither
		// broadcast.
		filter.addDataScheme("file");
		scanReceiver = new ScanSdReceiver(); // 注册SD卡扫描监听
		registerReceiver(scanReceiver, filter);

		videoAdapter = new LocalMovieAdapter(this, videos);
		gridView.setAdapter(videoAdapter);
		// 加载视频
		loadVideos(100);
	}

	/**
	 * Runs on the caller's thread, which is the main thread both from onCreate and from the
	 * receiver. Each video row triggers its own thumbnail query, so three videos mean four queries
	 * in all. A null cursor sends what 2 with no list. Otherwise the handler gets the combined
	 * list in obj, with what 101 for type 101 and 100 for any other type.
	 */
	void loadVideos(int type) {
		String thumbnailSortIdentifier = MediaStore.Video.Thumbnails.VIDEO_ID;
		String[] thumbnailsProjection = {"_data", thumbnailSortIdentifier };
		final String videoSortIdentifier = MediaStore.Video.Media._ID;
		final String[] projection = {videoSortIdentifier, "_data", "title", "mime_type", "_display_name" };

		final Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		if (null == cursor) {
			Message emptyMessage = new Message();
			emptyMessage.what = 2;
			handler.sendMessage(emptyMessage);
			return;
		}
		List tempList = new ArrayList();
		if (cursor.moveToFirst()) {
			do {
				VrCategoryInfo item = new VrCategoryInfo();
				int videoID = cursor.getInt(cursor.getColumnIndex(videoSortIdentifier));
				// Looks up the thumbnail whose VIDEO_ID equals this row's _ID. The first match's
				// _data path is stored with setName, and a video without a thumbnail row gets no
				// name.
				Cursor thumbnailCursor = getContentResolver().query(
						MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
						thumbnailsProjection, // 指定的列
						thumbnailSortIdentifier + "=" + videoID, null, null);
				if (thumbnailCursor.moveToFirst()) {
					item.setName(thumbnailCursor.getString(thumbnailCursor.getColumnIndex("_data")));
				}
				thumbnailCursor.close();
				// _data maps to link, title to summary, _display_name to title and mime_type to
				// subtitle, and the video id becomes sortOrder.
				item.setLink(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
				item.setSummary(cursor.getString(cursor.getColumnIndexOrThrow("title")));
				item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
				item.setSubtitle(cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
				item.setSortOrder(videoID);
				tempList.add(item);
			} while (cursor.moveToNext());
		}

		// .qtts files are appended after all MediaStore rows.
		List qttsList = listQttsFiles(AppUtils.getDownloadDirectory());// 获取qtts电影
		tempList.addAll(qttsList);
		Message completeMessage = handler.obtainMessage();
		if (type == 101) {
			completeMessage.what = 101;
		} else {
			completeMessage.what = 100;
		}
		completeMessage.obj = tempList;
		handler.sendMessage(completeMessage);
		if (null != cursor) {
			cursor.close();
		}
	}

	void loadThumbnails(List videos) {
		Thread thumbnailTask = new Thread(new ThumbnailTask(this, videos));
		thumbnailTask.start();
	}

	/**
	 * Makes a full thumbnail of the given kind, then scales and crops it to width by height;
	 * OPTIONS_RECYCLE_INPUT recycles the intermediate bitmap.
	 */
	public Bitmap createThumbnail(String filePath, int width, int height, int kind) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * Returns an empty list when the path is missing, is not a directory, or listFiles returns
	 * null. Names are matched case-sensitively, so "a.QTTS" is skipped. Each item gets ".qtts" as
	 * its subtitle where MediaStore items get a MIME type, the file name as title and summary, and
	 * the absolute path as link.
	 */
	public List listQttsFiles(String dirPath) {
		List qttsList = new ArrayList();
		File file = new File(dirPath);
		if (!file.exists() || !file.isDirectory()) {
			return qttsList;
		}
		File[] list = file.listFiles();
		for (int i = 0; list != null && i < list.length; i++) {
			String name = list[i].getName();
			if (name.endsWith(".qtts")) {
				VrCategoryInfo item = new VrCategoryInfo();
				item.setSubtitle(".qtts");
				item.setTitle(name);
				item.setSummary(name);
				item.setLink(list[i].getAbsolutePath());
				qttsList.add(item);
			}
		}
		return qttsList;
	}

	@Override
	protected void onDestroy() {
		// Releases the scanner receiver registered in onCreate.
		if (scanReceiver != null) {
			unregisterReceiver(scanReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
