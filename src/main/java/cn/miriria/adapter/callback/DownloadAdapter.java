/*
 * Feeds the download screen's list in one of two modes. Mode 1 shows DownloadEntity tasks with
 * sizes, a progress bar and a pause/resume icon, and mode 2 shows finished MovieInfo movies with a
 * play icon. getView builds or reuses a row whose views are cached in a DownloadHolder, fills it
 * from the item at that position, and attaches new DownloadActionListener, DownloadCheckListener,
 * MovieCheckListener or PlayMovieListener instances bound to that item. The static editMode and
 * selectAllMode flags are shared by every instance and decide whether checkboxes replace the
 * action icon. The check listeners report selection totals through the SelectionListener given to
 * setListener.
 */
package cn.miriria.adapter.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.miriria.download.db.DownloadDao;
import cn.miriria.download.db.DownloadEntity;
import cn.miriria.utils.AppUtils;
import cn.miriria.utils.ImageDisplayHelper;
import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.VrUtils;

import com.miriria.app.AppStateManager;
import com.miriria.vr.R;

import java.io.File;
import java.util.List;

/**
 * 此Adapter为下载页面的列表提供数据源
 * 
 * @see DownloadEntity
 * @see MovieInfo
 * 
 *
 */
public class DownloadAdapter extends BaseAdapter {
	/**
	 * Used here for inflation, resources and the DAO, and by the listeners for starting services
	 * and activities.
	 */
	Context context;
	// 判断是否是编辑模式，在编辑模式才做删除事件
	public static boolean editMode = false;
	/**
	 * This flag is static like editMode, so switching it affects every adapter. In mode 1 either
	 * flag shows checkboxes; in mode 2 only this one does.
	 */
	public static boolean selectAllMode = false;
	private AppStateManager manager = AppStateManager.getInstance();
	// 1：下载任务 2：已下载电影
	private int mode = 0;
	/**
	 * A value of 3 selects the game row layout, the alias and file lengths, the second download
	 * service and the game selection count; any other value selects the movie variants. Only the
	 * four-argument constructor sets it.
	 */
	int type = 0;
	/**
	 * Scratch value written by DownloadActionListener while refreshing a row's progress bar.
	 */
	int progressValue = 0;
	/**
	 * getView sets the pause/continue icon only while this is 11; it is public so other code can
	 * change it.
	 */
	public int status = 11;

	/**
	 * Mode 1 reads downloadItems as DownloadEntity and mode 2 reads movieItems as MovieInfo; each
	 * constructor fills only one of the two lists.
	 */
	private List downloadItems;
	private List movieItems;
	/**
	 * Must be set through setListener before any checkbox is tapped in edit mode, because the
	 * check listeners call it without a null check.
	 */
	SelectionListener listener;

	/**
	 * Java picks the FragmentActivity overload below whenever the caller's argument has that
	 * static type. Only callers passing a plain Context reach this constructor and fill
	 * downloadItems.
	 */
	public DownloadAdapter(Context context, List downloadDetailInfos,
			int mode) {
		status = 11;
		this.context = context;
		this.downloadItems = downloadDetailInfos;
		this.mode = mode;
	}

	/**
	 * Fills movieItems and leaves downloadItems null, so it fits mode 2.
	 */
	public DownloadAdapter(FragmentActivity ctx, List list, int mode) {
		this.context = ctx;
		this.movieItems = list;
		this.mode = mode;
	}

	/**
	 * Fills downloadItems and also sets type, for example 3 for game downloads.
	 */
	public DownloadAdapter(FragmentActivity context, List downloadDetailInfos,
			int mode, int type) {
		this.context = context;
		this.downloadItems = downloadDetailInfos;
		this.mode = mode;
		this.type = type;

	}

	/**
	 * Acts only in mode 1. It removes entries whose download URL equals url, notifying the list
	 * after each removal, and returns the game id of the last entry removed. It returns 0 if
	 * nothing matched or the adapter is in another mode. Each entry's URL must be non-null,
	 * because equals is called on it.
	 */
	public int removeItemByUrl(String url) {
		int gameid = 0;
		if (mode == 1) {
			for (int i = 0; i < downloadItems.size(); i++) {
				String entityUrl = ((DownloadEntity) downloadItems.get(i))
						.getDownloadUrl();
				System.out.println("entititititi===" + url + "===" + entityUrl);
				if (entityUrl.equals(url)) {
					gameid = ((DownloadEntity) downloadItems.get(i))
							.getGameId();
					downloadItems.remove(i);
					notifyDataSetChanged();
				}
			}
		}
		return gameid;
	}

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A missing list counts as empty, so the list shows no rows.
		if (mode == 1) {
			return downloadItems != null ? downloadItems.size() : 0;
		} else {
			return movieItems != null ? movieItems.size() : 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns a boxed 0 instead of null when the list is missing.
		if (mode == 1)
			return downloadItems != null ? downloadItems.get(position) : 0;
		else
			return movieItems != null ? movieItems.get(position) : 0;

	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		DownloadHolder holder = null;
		// New rows are inflated once and their views cached in the tag, while recycled rows reuse
		// that holder. Every view state set below must therefore be set on each call.
		if (convertView == null) {
			if (type != 3) {

				convertView = inflater.inflate(
						R.layout.vr_moive_download_adapter, parent, false);
			} else if (type == 3) {

				convertView = inflater.inflate(
						R.layout.vr_game_download_adapter, parent, false);
			}
			holder = new DownloadHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.vr_img_download_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.vr_tv_download_title);
			holder.selector = (ImageView) convertView
					.findViewById(R.id.vr_img_selector);
			holder.downloadState = (TextView) convertView
					.findViewById(R.id.vr_tv_has_download);
			holder.fileSize = (TextView) convertView
					.findViewById(R.id.vr_tv_filesize);
			holder.speed = (TextView) convertView
					.findViewById(R.id.vr_tv_speed);

			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.vr_pb_downspeed);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.vr_cb_delete);
			convertView.setTag(holder);
		} else {
			holder = (DownloadHolder) convertView.getTag();
		}
		if (mode == 1) {
			if (editMode || selectAllMode) {
				holder.selector.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
				holder.selector.setVisibility(View.VISIBLE);
			}
			final DownloadEntity downloadEntity = (DownloadEntity) downloadItems
					.get(position);
			// The checkbox is restored from the entity because a recycled view may carry another
			// row's check state.
			holder.checkBox.setChecked(downloadEntity.selected);
			holder.gameId = downloadEntity.getGameId();
			// The row's view id becomes the game id, so the row can be looked up by game id.
			convertView.setId(downloadEntity.getGameId());
			if (type != 3) {
				holder.title.setText(downloadEntity.getName());
				// A size string that cannot be parsed leaves the total at 0.
				long filesize = 0;
				try {
					filesize = Long.valueOf(downloadEntity.getFilesize());
				} catch (NumberFormatException e) {

				}

				// The downloaded amount is the length of the name.tsing file in the download
				// directory plus the entity's temporary file length; for example, 30 MB plus 2 MB
				// gives 32 MB before formatting.
				File tsingFile = new File(AppUtils.getDownloadDirectory()
						+ downloadEntity.getName() + ".tsing");
				long tsingLength = 0;
				if (tsingFile.exists()) {
					tsingLength = tsingFile.length();
				}
				holder.downloadState.setText(AppUtils.formatFileSize(tsingLength
						+ downloadEntity.getTmpFileLength()));
				holder.fileSize.setText("/" + AppUtils.formatFileSize(filesize));
				ImageDisplayHelper helper = new ImageDisplayHelper();
				helper.displayImage(holder.icon, downloadEntity.getIcon(), "");
			} else {
				holder.downloadState.setText(AppUtils
						.formatFileSize(downloadEntity.getTmpFileLength()));
				holder.fileSize.setText("/"
						+ AppUtils.formatFileSize(downloadEntity
								.getFileLength()));
				holder.title.setText(downloadEntity.getAlias());
				ImageDisplayHelper helper = new ImageDisplayHelper();
				helper.displayImage(holder.icon, downloadEntity.getIcon());
			}
			// 设置进度条
			DownloadEntity entity = DownloadDao.getInstance(context)
					.findTaskByUrl(downloadEntity.getDownloadUrl());
			int percent = entity != null ? (int) entity.getDownloadPercent() : 0;

			// Paused tasks use vr_progress_download2 and downloading tasks use
			// vr_progress_download. The one-down, one-up setProgress pair makes the bar redraw
			// with the new drawable even when the percent has not changed.
			if (downloadEntity.getDownloadState() == 2 && entity != null) {// 暂停状态
				Drawable progressDrawable = context.getResources().getDrawable(
						R.drawable.vr_progress_download2);
				ClipDrawable clipDrawable = new ClipDrawable(progressDrawable,
						Gravity.LEFT, ClipDrawable.HORIZONTAL);
				holder.progressBar.setProgressDrawable(clipDrawable);
				holder.progressBar
						.setBackgroundResource(R.drawable.my_download_schedule_background);
				Log.e("cccc==", "" + percent);
				holder.progressBar.setProgress(percent - 1);
				int i = holder.progressBar.getProgress();
				holder.progressBar.setProgress(i + 1);
			}
			// 下载中状态
			else if (downloadEntity.getDownloadState() == 1 && entity != null) {
				Drawable progressDrawable = context.getResources().getDrawable(
						R.drawable.vr_progress_download);
				ClipDrawable clipDrawable = new ClipDrawable(progressDrawable,
						Gravity.LEFT, ClipDrawable.HORIZONTAL);
				holder.progressBar.setProgressDrawable(clipDrawable);
				holder.progressBar
						.setBackgroundResource(R.drawable.my_download_schedule_background);
				holder.progressBar.setProgress(percent - 1);
				int i = holder.progressBar.getProgress();
				holder.progressBar.setProgress(i + 1);
				Log.e("cccc==2", ""
						+ entity.getDownloadPercent());
			}

			// Listeners are rebuilt on every bind, so a recycled row acts on the entity it now
			// shows and not on the one it showed before.
			holder.checkBox.setOnClickListener(new DownloadCheckListener(this,
					holder, downloadEntity));

			System.out.println("===bbbb===" + status);
			// A downloading entry shows the pause icon and a paused one the continue icon; other
			// states keep the image the recycled row had.
			if (status == 11 && downloadEntity.getDownloadState() == 1) {
				holder.selector
						.setImageResource(R.drawable.my_download_suspended_icon);
			} else if (status == 11 && downloadEntity.getDownloadState() == 2) {
				holder.selector
						.setImageResource(R.drawable.my_download_continue_icon);
			}

			holder.selector.setOnClickListener(new DownloadActionListener(this,
					downloadEntity, holder));
		} else if (mode == 2) {
			if (selectAllMode) {
				holder.selector.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
				holder.selector.setVisibility(View.VISIBLE);
			}
			MovieInfo movieInfo = (MovieInfo) movieItems.get(position);
			holder.checkBox.setOnClickListener(new MovieCheckListener(this,
					holder, movieInfo));
			holder.selector
					.setOnClickListener(new PlayMovieListener(this, movieInfo));
			holder.checkBox.setChecked(movieInfo.checked);

			// Prefers a local thumbnail named title.jpg in the download directory and falls back
			// to the movie's remote icon URL.
			Bitmap bitmap = VrUtils.loadBitmapFromFile(AppUtils
					.getDownloadDirectory()
					+ movieInfo.getTitle()
					+ ".jpg");
			if (bitmap != null) {
				holder.icon.setImageBitmap(bitmap);
			} else {
				String image_url = movieInfo.getIcon();
				new ImageDisplayHelper().displayImage(holder.icon, image_url,
						"");
			}
			holder.title.setText(movieInfo.getTitle());

			holder.selector.setImageResource(R.drawable.my_download_play_icon);
			// The stored size is shown with an M suffix.
			holder.downloadState.setText(movieInfo.getSize() + "M");
			// Finished movies have no speed or progress display.
			holder.speed.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);

		} else {
			// Any mode other than 1 or 2 yields no row.
			return null;
		}
		return convertView;
	}

}
