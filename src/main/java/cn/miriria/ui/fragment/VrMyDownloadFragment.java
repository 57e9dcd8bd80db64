/*
 * Shows one tab of the user's downloads, videos when the title is "视频" and games otherwise, as two
 * lists. One list holds tasks still downloading, read from DownloadDao; the other holds finished
 * files found in the download directory. onCreateView inflates the layout once and calls loadData,
 * which builds the adapters for the chosen tab. onActivityCreated asks the matching download
 * service for status and registers a receiver whose broadcasts update progress rows and move
 * finished items into the completed list. Static mode flags on the adapter classes drive row
 * selection, select-all and confirmed deletion, and selection totals live in WhtApp counters.
 */
package cn.miriria.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.miriria.app.WhtApp;
import com.miriria.vr.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import cn.miriria.adapter.callback.DownloadAdapter;
import cn.miriria.adapter.callback.DownloadHolder;
import cn.miriria.adapter.callback.SelectionListener;
import cn.miriria.download.db.DownloadDao;
import cn.miriria.download.db.DownloadEntity;
import cn.miriria.listener.CompleteListener;
import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.VrGameInfo;
import cn.miriria.vrutils.VrUtils;

/**
 * One instance serves a single tab, fixed by the "title" argument. It hears selection counts from
 * its adapters through SelectionListener and handles the select-all and delete buttons through
 * OnClickListener.
 */
public class VrMyDownloadFragment extends Fragment implements SelectionListener, View.OnClickListener {
    DownloadAdapter completedVideoAdapter;
    TextView completedText;
    private LinearLayout emptyView;
    private TextView noDownloadText;
    private ScrollView scrollView;
    CompleteListener callback;
    ListView completedList;
    DownloadAdapter gameAdapter;
    /**
     * A different DownloadAdapter class from the other three adapters. It has its own static
     * editMode, so the completed-games list enters and leaves edit mode separately from the video
     * lists.
     */
    cn.miriria.adapter.DownloadAdapter completedGameAdapter;
    private TextView deleteButton;
    /**
     * Bar holding the select-all and delete buttons. It is shown while the relevant adapter's edit
     * or select-all flag is on and hidden otherwise.
     */
    private LinearLayout optionBar;
    private View rootView;
    private TextView selectAllButton;
    ListView downloadingList;
    private LinearLayout downloadingLayout;
    TextView downloadingText;
    DownloadAdapter videoAdapter;
    /**
     * At most one of the two receivers is registered, because onActivityCreated picks one by
     * title; the other stays null.
     */
    private VideoDownloadReceiver receiverVideo;
    private GameDownloadReceiver receiverGame;
    /**
     * Acts as a 0/1 switch for the select-all button on the video tab: 0 means the next press
     * selects everything, 1 means it clears everything. gameAllSelected does the same on the game
     * tab.
     */
    private int videoAllSelected = 0;
    private int gameAllSelected = 0;
    /**
     * Set in onCreate from the arguments. Every branch in this class compares it with "视频" to
     * choose between the video and game data.
     */
    String title = null;
    // Empty until loadData fills them, which it does not without external storage.
    private List downloadingVideos = new ArrayList();
    private List downloadingGames = new ArrayList();
    boolean selectMode = false;
    /**
     * These completed lists are the same objects that loadData hands to the adapters. The
     * receivers clear and refill them in place, so the adapters see the new rows without being
     * rebuilt.
     */
    List completedVideos = new ArrayList();
    List completedGames = new ArrayList();

    /**
     * The title stored here is read back in onCreate. "视频" selects the video lists. loadData fills
     * the game lists only for "游戏", while the other branches treat any non-video title as the game
     * tab.
     */
    public static VrMyDownloadFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        VrMyDownloadFragment fragment = new VrMyDownloadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before loadData and bindClickListeners, which write into and attach listeners to
     * these views.
     */
    private void bindViews(View v) {
        this.downloadingText = (TextView) v.findViewById(R.id.vr_tv_download_ing);
        this.completedText = (TextView) v.findViewById(R.id.vr_tv_download_ok);
        this.downloadingList = (ListView) v.findViewById(R.id.vr_lv_download_ing);
        this.completedList = (ListView) v.findViewById(R.id.vr_lv_download_ok);
        this.emptyView = (LinearLayout) v.findViewById(R.id.vr_ll_none_movie);
        this.optionBar = (LinearLayout) v.findViewById(R.id.vr_llayout_option);
        this.selectAllButton = (TextView) v.findViewById(R.id.vr_tv_selectall);
        this.deleteButton = (TextView) v.findViewById(R.id.vr_tv_delete_choose);
        this.noDownloadText = (TextView) v.findViewById(R.id.vr_tv_nodown);
        this.downloadingLayout = (LinearLayout) v.findViewById(R.id.vr_ll_downloading);
        this.scrollView = (ScrollView) v.findViewById(R.id.vr_sv_downlaod);
    }

    // A movie's files are its name plus a segment number (with ".download" while it loads),
    // ".tsing" or ".jpg"; another movie whose name contains this one keeps its files.
    private void deleteLocalFiles(File movieFile) {
        File f = new File(AppUtils.getDownloadDirectory());
        File files[] = f.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) {
                String name = files[i].getName();
                Log.d("VrMoiveInfo==delete==", name.trim() + movieFile.getName());
                // Pattern.quote makes characters such as dots in the movie name match literally.
                // With a movie named "abc", the files "abc12", "abc3.download", "abc.tsing" and
                // "abc.jpg" are deleted, but "abcd1" and "abc.mp4" are kept.
                if (name.trim().matches(Pattern.quote(movieFile.getName()) + "(\\d+(\\.download)?|\\.tsing|\\.jpg)")) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * selectList holds display names gathered in onClick. Each matching in-progress game is
     * stopped through the game service, and its database task and ".download" file are removed.
     * Each matching finished game loses its ".apk" and ".jpg" files. Afterwards the headers, empty
     * view and delete button are rebuilt from the remaining list sizes and
     * WhtApp.selectedGameCount.
     */
    void deleteGames(List selectList) {
        String downloadPath;
        for (int i = 0; i < selectList.size(); i++) {
            for (int j = 0; j < this.downloadingGames.size(); j++) {
                // Downloading games are matched by DownloadEntity name against the selected names.
                // The same name can also match an entry in the completed loop below.
                if (((DownloadEntity) this.downloadingGames.get(j)).getName().equals(selectList.get(i))) {
                    if (this.downloadingGames.get(j) != null) {
                        // The partial file is the directory path plus the name plus ".download".
                        // For a task named "foo", this is the directory path followed by
                        // "foo.download".
                        downloadPath = AppUtils.getDownloadDirectory() + ((DownloadEntity) this.downloadingGames.get(j)).getName() + ".download";
                    } else {
                        downloadPath = null;
                    }
                    if (downloadPath != null) {
                        File downloadFile = new File(downloadPath);
                        if (downloadFile != null) {
                            // Sent to the same game service action that onActivityCreated starts
                            // with type 2. Here type 4 carries the task's download url.
                            Intent intent = new Intent("cn.miriria.download.services.IDownloadServicevrTwo");
                            intent.putExtra("type", 4);
                            intent.putExtra("url", ((DownloadEntity) this.downloadingGames.get(j)).getDownloadUrl());
                            getActivity().startService(intent);
                            // The database record is looked up by url before deletion, so a task
                            // with no stored record is still removed from the list and disk.
                            DownloadEntity task = DownloadDao.getInstance(getActivity()).findTaskByUrl(((DownloadEntity) this.downloadingGames.get(j)).getDownloadUrl());
                            if (task != null) {
                                DownloadDao.getInstance(getActivity()).deleteTask(((DownloadEntity) this.downloadingGames.get(j)).getDownloadUrl());
                            }
                            downloadFile.delete();
                            // Each deleted item lowers the shared selection count by one, so the
                            // delete button label at the end reflects what is still selected.
                            WhtApp.selectedGameCount--;
                            this.downloadingGames.remove(j);
                            this.gameAdapter.notifyDataSetChanged();
                            VrUtils.fixListViewHeight(this.downloadingList);
                            // Visibility is decided from a fresh database query of "apk" tasks,
                            // not from the in-memory list.
                            if (DownloadDao.getInstance(getActivity()).queryTasks("apk").size() == 0) {
                                this.downloadingText.setVisibility(View.GONE);
                                this.downloadingList.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
        // Finished games come from the apk files in the download directory and are matched by
        // VrGameInfo name.
        for (int j2 = 0; j2 < this.completedGames.size(); j2++) {
            for (int j3 = 0; j3 < selectList.size(); j3++) {
                if (((VrGameInfo) this.completedGames.get(j2)).getName().equals(selectList.get(j3))) {
                    String filepath = null;
                    String filepath2 = null;
                    if (this.completedGames.get(j2) != null) {
                        // Both paths come from the game name. For "foo", the code removes
                        // "foo.apk" and, if present, "foo.jpg" from the download directory.
                        filepath = AppUtils.getDownloadDirectory() + ((VrGameInfo) this.completedGames.get(j2)).getName() + ".apk";
                        filepath2 = AppUtils.getDownloadDirectory() + ((VrGameInfo) this.completedGames.get(j2)).getName() + ".jpg";
                    }
                    if (filepath != null) {
                        File apkFile = new File(filepath);
                        if (apkFile != null) {
                            Log.d("jijijijiji==", filepath);
                            apkFile.delete();
                            this.completedGames.remove(j2);
                            WhtApp.selectedGameCount--;
                            this.completedGameAdapter.notifyDataSetChanged();
                            VrUtils.fixListViewHeight(this.completedList);
                            // Rescans the directory, so the header hides only when no apk files
                            // remain on disk.
                            if (VrUtils.listApkFiles(getActivity(), AppUtils.getDownloadDirectory()).size() == 0) {
                                this.completedText.setVisibility(View.GONE);
                                this.completedList.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (filepath2 != null) {
                        File jpgFile = new File(filepath2);
                        if (jpgFile.exists()) {
                            jpgFile.delete();
                        }
                    }
                }
            }
        }
        // Labels show counts as "下载中 ( n )" and "下载完成 ( n )". For example, 1 remaining download
        // and 2 finished games give "( 1 )" and "( 2 )".
        this.downloadingText.setText("下载中 ( " + this.downloadingGames.size() + " )");
        this.completedText.setText("下载完成 ( " + this.completedGames.size() + " )");
        if (this.downloadingGames.size() == 0 && this.completedGames.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
        // With items still selected, the button keeps its count. Otherwise it returns to the plain
        // label in the vr_no_delete color.
        if (WhtApp.selectedGameCount > 0) {
            this.deleteButton.setText("删除 ( " + WhtApp.selectedGameCount + " )");
        } else {
            this.deleteButton.setText("删除");
            this.deleteButton.setTextColor(getResources().getColor(R.color.vr_no_delete));
        }
    }

    private void bindClickListeners() {
        this.selectAllButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
    }

    /**
     * Video counterpart of deleteGames. An empty selection does nothing at all. Downloads are
     * matched by entity name and finished videos by MovieInfo title, but finished files are
     * located by getFileName, so title and file name can differ.
     */
    final void deleteVideos(List selectList) {
        if (selectList.size() != 0) {
            for (int i = 0; i < selectList.size(); i++) {
                for (int j = 0; j < this.downloadingVideos.size(); j++) {
                    if (((DownloadEntity) this.downloadingVideos.get(j)).getName().equals(selectList.get(i))) {
                        // The base path has no extension. deleteLocalFiles uses its name as the
                        // prefix for all of the movie's segment, ".tsing" and ".jpg" files.
                        String path = AppUtils.getDownloadDirectory() + ((DownloadEntity) this.downloadingVideos.get(j)).getName();
                        Log.d("hihisdhifh==", ((DownloadEntity) this.downloadingVideos.get(j)).getDownloadUrl() + "===" + selectList.get(i) + "===" + path);
                        if (path != null) {
                            File movieFile = new File(path);
                            if (movieFile != null) {
                                // Sent to the video service action used in onActivityCreated, with
                                // type 4, downtype "m3u8", the task url and its game_id.
                                Intent intent = new Intent("cn.miriria.download.services.IDownloadServicevr");
                                intent.putExtra("type", 4);
                                intent.putExtra("downtype", "m3u8");
                                intent.putExtra("url", ((DownloadEntity) this.downloadingVideos.get(j)).getDownloadUrl());
                                intent.putExtra("game_id", ((DownloadEntity) this.downloadingVideos.get(j)).getGameId());
                                getActivity().startService(intent);
                                DownloadEntity task = DownloadDao.getInstance(getActivity()).findTaskByUrl(((DownloadEntity) this.downloadingVideos.get(j)).getDownloadUrl());
                                if (task != null) {
                                    DownloadDao.getInstance(getActivity()).deleteTask(((DownloadEntity) this.downloadingVideos.get(j)).getDownloadUrl());
                                    // Besides the task row, the movie's item rows are removed
                                    // using the stored task's game id. The stored task supplies
                                    // that id, not the in-memory entity.
                                    DownloadDao.getInstance(getActivity()).deleteMovieItems(task.getGameId());
                                }
                                Log.d("jijijijiji==", movieFile.getName());
                                // Segment files are removed by prefix before the base file itself
                                // is deleted.
                                deleteLocalFiles(movieFile);
                                movieFile.delete();
                                this.downloadingVideos.remove(j);
                                WhtApp.selectedMovieCount--;
                                this.videoAdapter.notifyDataSetChanged();
                                VrUtils.fixListViewHeight(this.downloadingList);
                                // As for games, visibility follows a fresh database count of
                                // "m3u8" tasks rather than the list size.
                                if (DownloadDao.getInstance(getActivity()).queryTasks("m3u8").size() == 0) {
                                    this.downloadingText.setVisibility(View.GONE);
                                    this.downloadingList.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
            for (int j3 = 0; j3 < this.completedVideos.size(); j3++) {
                for (int j4 = 0; j4 < selectList.size(); j4++) {
                    // Finished videos are matched by title, because onClick collects MovieInfo
                    // titles for checked rows.
                    if (((MovieInfo) this.completedVideos.get(j3)).getTitle().equals(selectList.get(j4))) {
                        String filepath = null;
                        String filepath2 = null;
                        if (this.completedVideos.get(j3) != null) {
                            // For a file name "bar", the code deletes "bar.qtts" and "bar.jpg"
                            // from the download directory.
                            filepath = AppUtils.getDownloadDirectory() + ((MovieInfo) this.completedVideos.get(j3)).getFileName() + ".qtts";
                            filepath2 = AppUtils.getDownloadDirectory() + ((MovieInfo) this.completedVideos.get(j3)).getFileName() + ".jpg";
                            System.out.println("===filepath2===" + filepath2);
                        }
                        if (filepath != null) {
                            File videoFile = new File(filepath);
                            if (videoFile != null) {
                                videoFile.delete();
                                this.completedVideos.remove(j3);
                                WhtApp.selectedMovieCount--;
                                this.completedVideoAdapter.notifyDataSetChanged();
                                VrUtils.fixListViewHeight(this.completedList);
                                // Rescans the directory for video files; the completed header
                                // hides only when none are left.
                                if (VrUtils.listVideoFiles(getActivity(), AppUtils.getDownloadDirectory()).size() == 0) {
                                    this.completedText.setVisibility(View.GONE);
                                    this.completedList.setVisibility(View.GONE);
                                }
                            }
                        }
                        if (filepath2 != null) {
                            File jpgFile = new File(filepath2);
                            if (jpgFile != null) {
                                jpgFile.delete();
                            }
                        }
                    }
                }
            }
            this.downloadingText.setText("下载中 ( " + this.downloadingVideos.size() + " )");
            this.completedText.setText("下载完成 ( " + this.completedVideos.size() + " )");
            if (this.downloadingVideos.size() == 0 && this.completedVideos.size() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.emptyView.setVisibility(View.GONE);
            }
            // Same rule as in deleteGames, but using the movie selection counter.
            if (WhtApp.selectedMovieCount > 0) {
                this.deleteButton.setText("删除 ( " + WhtApp.selectedMovieCount + " )");
            } else {
                this.deleteButton.setText("删除");
                this.deleteButton.setTextColor(getResources().getColor(R.color.vr_no_delete));
            }
        }
    }

    /**
     * Without an external download path, it only shows a toast and leaves both tab lists empty.
     * Otherwise it reads in-progress tasks of type "m3u8" (videos) or "apk" (games) from the
     * database and scans the download directory for finished files. It then wires four adapters:
     * mode 1 for downloading lists, mode 2 for completed lists, and an extra 3 for the game
     * downloading adapter. A title other than "视频" or "游戏" leaves the adapters null.
     */
    private void loadData() {
        Log.d("title==", this.title);
        if (AppUtils.getExternalDownloadPath() == null) {
            Toast.makeText(getActivity(), "SD卡不存在", Toast.LENGTH_SHORT).show();
        } else if ("视频".equals(this.title)) {
            this.downloadingVideos = DownloadDao.getInstance(getActivity()).queryTasks("m3u8");
            if (this.downloadingVideos.size() == 0) {
                // The whole downloading section is hidden when the database has no tasks of this
                // kind, though its header text is still set below.
                this.downloadingLayout.setVisibility(View.GONE);
            }
            this.downloadingText.setText("下载中 ( " + this.downloadingVideos.size() + " )");
            this.completedVideos = new ArrayList();
            // The listed result replaces the new ArrayList just created. The adapter below is
            // built on this exact list object, which the receivers later refill in place.
            this.completedVideos = VrUtils.listVideoFiles(getActivity(), AppUtils.getDownloadDirectory());
            this.completedText.setText("下载完成 ( " + this.completedVideos.size() + " )");
            this.videoAdapter = new DownloadAdapter((Context) getActivity(), this.downloadingVideos, 1);
            // The fragment receives onCountChanged from each adapter as rows are ticked.
            this.videoAdapter.setListener(this);
            this.completedVideoAdapter = new DownloadAdapter(getActivity(), this.completedVideos, 2);
            this.completedVideoAdapter.setListener(this);
            this.downloadingList.setAdapter(this.videoAdapter);
            // fixListViewHeight is called after every adapter or content change in this class, for
            // both lists.
            VrUtils.fixListViewHeight(this.downloadingList);
            this.completedList.setAdapter(this.completedVideoAdapter);
            VrUtils.fixListViewHeight(this.completedList);
        } else if ("游戏".equals(this.title)) {
            System.out.println("cococoocococococoococo");
            // The empty-state text is changed only for the game tab; the video tab keeps the
            // layout's own text.
            this.noDownloadText.setText("暂无下载游戏");
            this.downloadingGames = DownloadDao.getInstance(getActivity()).queryTasks("apk");
            Log.e("init: ", this.downloadingGames.toString());
            if (this.downloadingGames.size() == 0) {
                this.downloadingLayout.setVisibility(View.GONE);
            }
            this.downloadingText.setText("下载中 ( " + this.downloadingGames.size() + " )");
            this.completedGames = new ArrayList();
            this.completedGames = VrUtils.listApkFiles(getActivity(), AppUtils.getDownloadDirectory());
            this.completedText.setText("下载完成 ( " + this.completedGames.size() + " )");
            // The downloading game list uses the same adapter class as the video lists, so it
            // shares their static flags. The completed game list uses the separate
            // cn.miriria.adapter.DownloadAdapter.
            this.gameAdapter = new DownloadAdapter(getActivity(), this.downloadingGames, 1, 3);
            this.gameAdapter.setListener(this);
            this.completedGameAdapter = new cn.miriria.adapter.DownloadAdapter(getActivity(), this.completedGames, 2);
            this.completedGameAdapter.setListener(this);
            this.downloadingList.setAdapter(this.gameAdapter);
            VrUtils.fixListViewHeight(this.downloadingList);
            this.completedList.setAdapter(this.completedGameAdapter);
            VrUtils.fixListViewHeight(this.completedList);
        }
    }

    /**
     * Runs on every resume. It first shows the empty view when both lists of the current tab are
     * empty. Then, for each adapter that exists, it clears that adapter class's edit or select-all
     * flag, redraws, and sets the option bar from the flag. Since the flag was just cleared, the
     * bar always ends hidden, and the tab comes back out of edit mode.
     */
    private void refreshViews() {
        if ("视频".equals(this.title)) {
            if (this.downloadingVideos.size() == 0 && this.completedVideos.size() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.emptyView.setVisibility(View.GONE);
            }
        } else if (this.downloadingGames.size() == 0 && this.completedGames.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
        if (this.videoAdapter != null) {
            // editMode is static on DownloadAdapter, so clearing it here affects every instance of
            // that class, including the other video adapter.
            DownloadAdapter.editMode = false;
            this.videoAdapter.notifyDataSetChanged();
            if (DownloadAdapter.editMode) {
                this.optionBar.setVisibility(View.VISIBLE);
            } else {
                this.optionBar.setVisibility(View.GONE);
            }
        }
        if (this.completedVideoAdapter != null) {
            DownloadAdapter.editMode = false;
            this.completedVideoAdapter.notifyDataSetChanged();
            if (DownloadAdapter.editMode) {
                this.optionBar.setVisibility(View.VISIBLE);
            } else {
                this.optionBar.setVisibility(View.GONE);
            }
        }
        if (this.gameAdapter != null) {
            // The game downloading adapter is governed by selectAllMode rather than editMode, even
            // though it is the same class.
            DownloadAdapter.selectAllMode = false;
            this.gameAdapter.notifyDataSetChanged();
            if (DownloadAdapter.selectAllMode) {
                this.optionBar.setVisibility(View.VISIBLE);
            } else {
                this.optionBar.setVisibility(View.GONE);
            }
        }
        if (this.completedGameAdapter != null) {
            cn.miriria.adapter.DownloadAdapter.editMode = false;
            this.completedGameAdapter.notifyDataSetChanged();
            if (cn.miriria.adapter.DownloadAdapter.editMode) {
                this.optionBar.setVisibility(View.VISIBLE);
            } else {
                this.optionBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Flips the selection modes for whichever adapters exist. The new video value is computed once
     * before either video adapter is touched, so both video lists switch together. The game
     * downloading list flips DownloadAdapter.selectAllMode, and the completed games list flips the
     * separate class's editMode on its own. The option bar ends in the state of the last existing
     * adapter handled.
     */
    public void toggleSelectAll() {
        boolean editMode = !DownloadAdapter.editMode;
        if (this.videoAdapter != null) {
            DownloadAdapter.editMode = editMode;
            // Each downloading adapter's status is set to 12 whenever the mode flips, in either
            // direction.
            this.videoAdapter.status = 12;
            this.videoAdapter.notifyDataSetChanged();
            if (DownloadAdapter.editMode) {
                this.optionBar.setVisibility(View.VISIBLE);
            } else {
                this.optionBar.setVisibility(View.GONE);
            }
        }
        if (this.completedVideoAdapter != null) {
            DownloadAdapter.editMode = editMode;
            this.completedVideoAdapter.notifyDataSetChanged();
            if (DownloadAdapter.editMode) {
                this.optionBar.setVisibility(View.VISIBLE);
            } else {
                this.optionBar.setVisibility(View.GONE);
            }
        }
        // On the game tab, onClick checks selectAllMode, so this flag decides whether select-all
        // and delete respond there.
        boolean selectAllMode = !DownloadAdapter.selectAllMode;
        if (this.gameAdapter != null) {
            DownloadAdapter.selectAllMode = selectAllMode;
            this.gameAdapter.status = 12;
            this.gameAdapter.notifyDataSetChanged();
            if (DownloadAdapter.selectAllMode) {
                this.optionBar.setVisibility(View.VISIBLE);
            } else {
                this.optionBar.setVisibility(View.GONE);
            }
        }
        // Computed even when completedGameAdapter is null, but assigned only when that adapter
        // exists.
        boolean gameeditMode = !cn.miriria.adapter.DownloadAdapter.editMode;
        if (this.completedGameAdapter != null) {
            cn.miriria.adapter.DownloadAdapter.editMode = gameeditMode;
            this.completedGameAdapter.notifyDataSetChanged();
            if (cn.miriria.adapter.DownloadAdapter.editMode) {
                this.optionBar.setVisibility(View.VISIBLE);
            } else {
                this.optionBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCountChanged(int count) {
        if ("视频".equals(this.title)) {
            if (count > 0) {
                this.deleteButton.setText("删除 ( " + count + " )");
                this.deleteButton.setTextColor(getResources().getColor(R.color.vr_delete_item));
                return;
            }
            this.deleteButton.setText("删除");
            this.deleteButton.setTextColor(getResources().getColor(R.color.vr_no_delete));
        } else if (count > 0) {
            this.deleteButton.setText("删除 ( " + count + " )");
            this.deleteButton.setTextColor(getResources().getColor(R.color.vr_delete_item));
        } else {
            this.deleteButton.setText("删除");
            this.deleteButton.setTextColor(getResources().getColor(R.color.vr_no_delete));
        }
    }

    public void setCallback(CompleteListener callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("onActivityCreated===" + this.title);
        if ("视频".equals(this.title)) {
            Intent i = new Intent("cn.miriria.download.services.IDownloadServicevr");
            i.putExtra("type", 2);
            getActivity().startService(i);
            // onActivityCreated runs again when the view is rebuilt; the earlier receiver goes.
            if (this.receiverVideo != null) {
                getActivity().unregisterReceiver(this.receiverVideo);
            }
            this.receiverVideo = new VideoDownloadReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cn.miriria.download.activities.DownloadActivityvr");
            getActivity().registerReceiver(this.receiverVideo, intentFilter);
            return;
        }
        Intent i2 = new Intent("cn.miriria.download.services.IDownloadServicevrTwo");
        i2.putExtra("type", 2);
        getActivity().startService(i2);
        if (this.receiverGame != null) {
            getActivity().unregisterReceiver(this.receiverGame);
        }
        this.receiverGame = new GameDownloadReceiver(this);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("cn.miriria.download.activities.DownloadActivityvrTwo");
        getActivity().registerReceiver(this.receiverGame, intentFilter2);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                default:
                    return;
                case R.id.vr_tv_delete_choose:
                    List selectList = new ArrayList();
                    if ("视频".equals(this.title)) {
                        // For videos, downloading rows contribute their entity name when selected,
                        // and completed rows contribute their MovieInfo title when checked.
                        if (DownloadAdapter.editMode) {
                            for (int i = 0; i < this.downloadingVideos.size(); i++) {
                                if (((DownloadEntity) this.downloadingVideos.get(i)).selected) {
                                    selectList.add(((DownloadEntity) this.downloadingVideos.get(i)).getName());
                                }
                            }
                            for (int j = 0; j < this.completedVideos.size(); j++) {
                                if (((MovieInfo) this.completedVideos.get(j)).checked) {
                                    selectList.add(((MovieInfo) this.completedVideos.get(j)).getTitle());
                                }
                            }
                            // Only the video tab shows a toast for an empty selection; the game
                            // branch below returns silently.
                            if (selectList.size() <= 0) {
                                Toast.makeText(getActivity(), "请选择你要删除的选项", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            new SweetAlertDialog(getActivity()).setTitleText("删除").setContentText("文件将从SD卡移除!").setCancelText("取消").setConfirmText("确定").showCancelButton(true).setConfirmClickListener(new VideoDeleteListener(this, selectList)).show();
                            return;
                        }
                        return;
                    } else if (DownloadAdapter.selectAllMode) {
                        for (int i2 = 0; i2 < this.downloadingGames.size(); i2++) {
                            if (((DownloadEntity) this.downloadingGames.get(i2)).selected) {
                                selectList.add(((DownloadEntity) this.downloadingGames.get(i2)).getName());
                            }
                        }
                        for (int j2 = 0; j2 < this.completedGames.size(); j2++) {
                            if (((VrGameInfo) this.completedGames.get(j2)).selected) {
                                selectList.add(((VrGameInfo) this.completedGames.get(j2)).getName());
                            }
                        }
                        // An empty game selection returns without feedback.
                        if (selectList.size() == 0) {
                            return;
                        }
                        new SweetAlertDialog(getActivity()).setTitleText("删除").setContentText("文件将从SD卡移除!").setCancelText("取消").setConfirmText("确定").showCancelButton(true).setConfirmClickListener(new GameDeleteListener(this, selectList)).show();
                        return;
                    } else {
                        return;
                    }
                case R.id.vr_tv_selectall:
                    if ("视频".equals(this.title)) {
                        if (DownloadAdapter.editMode) {
                            // The 0/1 switch ignores rows ticked one at a time through the
                            // adapters: the next press is decided by the switch alone. With 2
                            // downloading and 3 finished videos, the first press ticks all 5, sets
                            // selectedMovieCount to 5 and shows "删除 ( 5 )". The next press clears
                            // them and resets the count to 0.
                            if (this.videoAllSelected == 0) {
                                for (int i3 = 0; i3 < this.downloadingVideos.size(); i3++) {
                                    ((DownloadEntity) this.downloadingVideos.get(i3)).selected = true;
                                }
                                for (int j3 = 0; j3 < this.completedVideos.size(); j3++) {
                                    ((MovieInfo) this.completedVideos.get(j3)).checked = true;
                                }
                                this.videoAdapter.notifyDataSetChanged();
                                this.completedVideoAdapter.notifyDataSetChanged();
                                this.videoAllSelected = 1;
                                WhtApp.selectedMovieCount = this.downloadingVideos.size() + this.completedVideos.size();
                                this.deleteButton.setText("删除 ( " + (this.downloadingVideos.size() + this.completedVideos.size()) + " )");
                                this.deleteButton.setTextColor(getResources().getColor(R.color.vr_delete_item));
                                return;
                            }
                            for (int i4 = 0; i4 < this.downloadingVideos.size(); i4++) {
                                ((DownloadEntity) this.downloadingVideos.get(i4)).selected = false;
                            }
                            for (int i5 = 0; i5 < this.completedVideos.size(); i5++) {
                                ((MovieInfo) this.completedVideos.get(i5)).checked = false;
                            }
                            this.videoAdapter.notifyDataSetChanged();
                            this.completedVideoAdapter.notifyDataSetChanged();
                            this.videoAllSelected = 0;
                            WhtApp.selectedMovieCount = 0;
                            this.deleteButton.setText("删除");
                            this.deleteButton.setTextColor(getResources().getColor(R.color.vr_no_delete));
                            return;
                        }
                        return;
                    } else if (DownloadAdapter.selectAllMode) {
                        if (this.gameAllSelected == 0) {
                            for (int i6 = 0; i6 < this.downloadingGames.size(); i6++) {
                                ((DownloadEntity) this.downloadingGames.get(i6)).selected = true;
                            }
                            for (int j4 = 0; j4 < this.completedGames.size(); j4++) {
                                ((VrGameInfo) this.completedGames.get(j4)).selected = true;
                            }
                            this.gameAdapter.notifyDataSetChanged();
                            this.completedGameAdapter.notifyDataSetChanged();
                            this.gameAllSelected = 1;
                            // The game counter is set from the two list sizes in the same way, so
                            // later per-item decrements in deleteGames start from this total.
                            WhtApp.selectedGameCount = this.downloadingGames.size() + this.completedGames.size();
                            this.deleteButton.setText("删除 ( " + (this.downloadingGames.size() + this.completedGames.size()) + " )");
                            this.deleteButton.setTextColor(getResources().getColor(R.color.vr_delete_item));
                            return;
                        }
                        for (int i7 = 0; i7 < this.downloadingGames.size(); i7++) {
                            ((DownloadEntity) this.downloadingGames.get(i7)).selected = false;
                        }
                        for (int i8 = 0; i8 < this.completedGames.size(); i8++) {
                            ((VrGameInfo) this.completedGames.get(i8)).selected = false;
                        }
                        this.gameAdapter.notifyDataSetChanged();
                        this.completedGameAdapter.notifyDataSetChanged();
                        this.gameAllSelected = 0;
                        WhtApp.selectedGameCount = 0;
                        this.deleteButton.setText("删除");
                        this.deleteButton.setTextColor(getResources().getColor(R.color.vr_no_delete));
                        return;
                    } else {
                        return;
                    }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        this.title = args.getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        } else {
            System.out.println("onActivityCreated===onCreateView");
            this.rootView = inflater.inflate(R.layout.vr_fragment_my_download, container, false);
            bindViews(this.rootView);
            loadData();
            bindClickListeners();
            setCallback((CompleteListener) getActivity());
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.receiverVideo != null) {
            getActivity().unregisterReceiver(this.receiverVideo);
        }
        if (this.receiverGame != null) {
            getActivity().unregisterReceiver(this.receiverGame);
        }
    }

    @Override
    public void onResume() {
        // Leaves edit mode and rechecks the empty view each time the fragment returns to the
        // foreground.
        super.onResume();
        refreshViews();
    }

    /**
     * A static nested receiver holding the fragment directly. It reads and writes the fragment's
     * package-private views, lists and adapters.
     */
    static class VideoDownloadReceiver extends BroadcastReceiver {
       final VrMyDownloadFragment fragment;

       VideoDownloadReceiver(VrMyDownloadFragment fragment) {
          this.fragment = fragment;
       }

       @Override
       public void onReceive(Context context, Intent intent) {
          this.handleIntent(intent);
       }

       private void handleIntent(Intent intent) {
          // Broadcasts are filtered by action. A missing "type" extra defaults to -1, which
          // matches no case. The row is looked up by using the broadcast's game_id as a view id
          // inside downloadingList, so it is found only when a current row view carries that id.
          if(intent != null && intent.getAction().equals("cn.miriria.download.activities.DownloadActivityvr")) {
             int type = intent.getIntExtra("type", -1);
             int id = intent.getIntExtra("game_id", 0);
             View view = fragment.downloadingList.findViewById(id);
             switch(type) {
             case 0:
                // Both lengths are read as long extras, held as floats, and cast back to long for
                // formatting.
                float tmpLength = intent.getLongExtra("tmplength", 0L);
                float totalLength = intent.getLongExtra("totallenght", 0L);
                // Progress arrives as a decimal string extra and is parsed before being set on the
                // progress bar.
                int progress = Integer.parseInt(intent.getStringExtra("process_progress"));
                long speed = intent.getLongExtra("process_speed", 0L);
                if(view != null) {
                   DownloadHolder holder = (DownloadHolder)view.getTag();
                   holder.downloadState.setText(AppUtils.formatFileSize((long) tmpLength));
                   holder.fileSize.setText("/" + AppUtils.formatFileSize((long) totalLength));
                   holder.progressBar.setProgress(progress);
                   // Any holder state other than 1 gets the suspended icon on each progress
                   // update.
                   if(holder.state != 1) {
                      holder.selector.setImageResource(R.drawable.my_download_suspended_icon);
                   }

                   holder.speed.setText(AppUtils.formatSpeed(speed));
                }
                break;
             // Type 1 with a non-empty url moves a finished task out of the downloading list. The
             // task is removed from the adapter and the database, the downloading header hides if
             // no tasks of that kind remain, and the completed list is rebuilt from a fresh
             // directory scan.
             case 1:
                String url = intent.getStringExtra("url");
                if(!TextUtils.isEmpty(url)) {
                   if("视频".equals(fragment.title)) {
                      fragment.videoAdapter.removeItemByUrl(url);
                      fragment.downloadingText.setText("下载中（ " + fragment.videoAdapter.getCount() + " )");
                      DownloadDao.getInstance(fragment.getActivity().getApplicationContext()).deleteTask(url);
                      if(DownloadDao.getInstance(fragment.getActivity()).queryTasks("m3u8").size() == 0) {
                         fragment.downloadingText.setVisibility(View.GONE);
                         fragment.downloadingList.setVisibility(View.GONE);
                      }

                      // Clearing and refilling the same list object keeps completedVideoAdapter
                      // pointing at current data without creating a new adapter.
                      fragment.completedVideos.clear();
                      List newMovies = VrUtils.listVideoFiles(fragment.getActivity(), AppUtils.getDownloadDirectory());
                      fragment.completedVideos.addAll(0, newMovies);
                      fragment.completedVideoAdapter.notifyDataSetChanged();
                      fragment.completedText.setText("下载完成 ( " + fragment.completedVideos.size() + " )");
                      VrUtils.fixListViewHeight(fragment.downloadingList);
                      VrUtils.fixListViewHeight(fragment.completedList);
                   } else {
                      // The game path repeats the video steps using the apk task type, gameAdapter
                      // and completedGames.
                      fragment.gameAdapter.removeItemByUrl(url);
                      DownloadDao.getInstance(fragment.getActivity().getApplicationContext()).deleteTask(url);
                      if(DownloadDao.getInstance(fragment.getActivity()).queryTasks("apk").size() == 0) {
                         fragment.downloadingText.setVisibility(View.GONE);
                         fragment.downloadingList.setVisibility(View.GONE);
                      }

                      fragment.downloadingText.setText("下载中（ " + fragment.gameAdapter.getCount() + " )");
                      fragment.completedGames.clear();
                      List newGames = VrUtils.listApkFiles(fragment.getActivity(), AppUtils.getDownloadDirectory());
                      fragment.completedGames.addAll(0, newGames);
                      fragment.completedGameAdapter.notifyDataSetChanged();
                      fragment.completedText.setText("下载完成 ( " + fragment.completedGames.size() + " )");
                      VrUtils.fixListViewHeight(fragment.downloadingList);
                      VrUtils.fixListViewHeight(fragment.completedList);
                   }
                }
                break;
             case 5:
                if(view != null) {
                   DownloadHolder holder = (DownloadHolder)view.getTag();
                }
                break;
             // Type 8 puts the matching row into its waiting look: the waiting icon, with "等待中" in
             // the speed field.
             case 8:
                intent.getStringExtra("url");
                if(view != null) {
                   DownloadHolder holder = (DownloadHolder)view.getTag();
                   holder.selector.setImageResource(R.drawable.my_download_waiting_icon);
                   holder.speed.setText("等待中");
                }
             }

          }
       }
    }

    /**
     * Mirror of VideoDownloadReceiver for the game service's "DownloadActivityvrTwo" broadcasts.
     * It checks the non-video title first and returns from each case instead of breaking.
     */
    static class GameDownloadReceiver extends BroadcastReceiver {
        final VrMyDownloadFragment fragment;

        GameDownloadReceiver(VrMyDownloadFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }

        private void handleIntent(Intent intent) {
            if (intent != null && intent.getAction().equals("cn.miriria.download.activities.DownloadActivityvrTwo")) {
                int type = intent.getIntExtra("type", -1);
                int id = intent.getIntExtra("game_id", 0);
                // As in the video receiver, the row is found by game_id used as a view id and is
                // null when no current row has it.
                View view = this.fragment.downloadingList.findViewById(id);
                switch (type) {
                    case 0:
                        float tmp_length = intent.getLongExtra("tmplength", 0L);
                        float total_length = intent.getLongExtra("totallenght", 0L);
                        int process = Integer.parseInt(intent.getStringExtra("process_progress"));
                        long speed = intent.getLongExtra("process_speed", 0L);
                        if (view != null) {
                            DownloadHolder holder = (DownloadHolder) view.getTag();
                            holder.downloadState.setText(AppUtils.formatFileSize((long) tmp_length));
                            holder.fileSize.setText("/" + AppUtils.formatFileSize((long) total_length));
                            holder.progressBar.setProgress(process);
                            // Same icon rule as the video receiver: any holder state other than 1
                            // shows the suspended icon.
                            if (holder.state != 1) {
                                holder.selector.setImageResource(R.drawable.my_download_suspended_icon);
                            }
                            holder.speed.setText(AppUtils.formatSpeed(speed));
                            return;
                        }
                        return;
                    case 1:
                        String url = intent.getStringExtra("url");
                        if (!TextUtils.isEmpty(url)) {
                            // The tab's title, not the receiver type, decides which lists are
                            // updated. On a game tab the apk task and completedGames are
                            // refreshed.
                            if (!"视频".equals(this.fragment.title)) {
                                this.fragment.gameAdapter.removeItemByUrl(url);
                                DownloadDao.getInstance(this.fragment.getActivity().getApplicationContext()).deleteTask(url);
                                if (DownloadDao.getInstance(this.fragment.getActivity()).queryTasks("apk").size() == 0) {
                                    this.fragment.downloadingText.setVisibility(View.GONE);
                                    this.fragment.downloadingList.setVisibility(View.GONE);
                                }
                                this.fragment.downloadingText.setText("下载中（ " + this.fragment.gameAdapter.getCount() + " )");
                                // Refilled in place so completedGameAdapter keeps the same list
                                // object.
                                this.fragment.completedGames.clear();
                                List newGames = VrUtils.listApkFiles(this.fragment.getActivity(), AppUtils.getDownloadDirectory());
                                this.fragment.completedGames.addAll(0, newGames);
                                this.fragment.completedGameAdapter.notifyDataSetChanged();
                                this.fragment.completedText.setText("下载完成 ( " + this.fragment.completedGames.size() + " )");
                                VrUtils.fixListViewHeight(this.fragment.downloadingList);
                                VrUtils.fixListViewHeight(this.fragment.completedList);
                                return;
                            }
                            // Video fallback used when this receiver sees the video title. It
                            // updates videoAdapter and completedVideos the same way the video
                            // receiver does.
                            this.fragment.videoAdapter.removeItemByUrl(url);
                            this.fragment.downloadingText.setText("下载中（ " + this.fragment.videoAdapter.getCount() + " )");
                            DownloadDao.getInstance(this.fragment.getActivity().getApplicationContext()).deleteTask(url);
                            if (DownloadDao.getInstance(this.fragment.getActivity()).queryTasks("m3u8").size() == 0) {
                                this.fragment.downloadingText.setVisibility(View.GONE);
                                this.fragment.downloadingList.setVisibility(View.GONE);
                            }
                            this.fragment.completedVideos.clear();
                            List newMovies = VrUtils.listVideoFiles(this.fragment.getActivity(), AppUtils.getDownloadDirectory());
                            this.fragment.completedVideos.addAll(0, newMovies);
                            this.fragment.completedVideoAdapter.notifyDataSetChanged();
                            this.fragment.completedText.setText("下载完成 ( " + this.fragment.completedVideos.size() + " )");
                            VrUtils.fixListViewHeight(this.fragment.downloadingList);
                            VrUtils.fixListViewHeight(this.fragment.completedList);
                            return;
                        }
                        return;
                    default:
                        return;
                    case 5:
                        if (view != null) {
                            DownloadHolder holder2 = (DownloadHolder) view.getTag();
                            return;
                        }
                        return;
                    case 8:
                        // Type 8 only switches the row to the waiting icon and "等待中" text.
                        intent.getStringExtra("url");
                        if (view != null) {
                            DownloadHolder holder3 = (DownloadHolder) view.getTag();
                            holder3.selector.setImageResource(R.drawable.my_download_waiting_icon);
                            holder3.speed.setText("等待中");
                            return;
                        }
                        return;
                }
            }
        }
    }
}
