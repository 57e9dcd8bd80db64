/*
 * Drives the download features end to end in Robolectric: the app starts against ApiServer,
 * screens open through clicks, and the two download services are run by hand. Robolectric only
 * records started service intents, so runServices hands each one to a single controller per
 * action, building DownloadService or DownloadServiceTwo on first use. Each test resets static
 * singletons and edit flags, then sets mounted storage with free space and Wi-Fi. After the test
 * it waits until AsyncTask work and the main looper are idle. The assertions check screen texts,
 * DownloadDao rows, files in the download directory against bytes fetched from the server, and
 * toasts.
 */
package cn.miriria.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.miriria.AppDriver;
import cn.miriria.adapter.callback.DownloadAdapter;
import cn.miriria.download.db.DownloadDao;
import cn.miriria.download.db.DownloadEntity;
import cn.miriria.download.service.DownloadService;
import cn.miriria.download.service.DownloadServiceTwo;
import cn.miriria.download.util.DownloadLauncher;
import cn.miriria.ui.activity.MainActivity;
import cn.miriria.ui.activity.VrGameDetailActivity;
import cn.miriria.ui.activity.VrMoiveDetailActivity;
import cn.miriria.ui.activity.VrMyDownloadActivity;
import cn.miriria.ui.play.VideoPlayerActivity;
import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.VrGameInfo;
import cn.miriria.vrutils.VrMovieDetailInfo;

import com.miriria.app.WhtApp;
import com.miriria.vr.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The download jobs, each from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    /**
     * Base of the server's file URLs. As the tests build them, games are apk/<id>.apk and movies
     * are hls/<id>/index.m3u8 with seg0.ts to seg2.ts.
     */
    private static final String FILES = "http://api.vr-service.example/files/";

    private Application app;
    /** One running instance per service, as the system keeps it; each started intent is handed to it. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Raised on each delivery, so every start command gets a new startId.
     */
    private int startId;
    /**
     * The intents delivered by runServices, in order; the network test clears it so it can read
     * just the pause commands.
     */
    private final List<Intent> handled = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Singletons and static flags outlive the Application of an earlier test.
        Field instance = DownloadDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Static edit and select-all flags of both DownloadAdapter classes and the selection
        // counts live for the whole JVM, so they are reset here to keep one test's edit mode out
        // of the next.
        DownloadAdapter.editMode = false;
        DownloadAdapter.selectAllMode = false;
        cn.miriria.adapter.DownloadAdapter.editMode = false;
        WhtApp.selectedMovieCount = 0;
        WhtApp.selectedGameCount = 0;
        // Host state: a mounted card with room, and Wi-Fi.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks, 50000 free and 50000 available, at the card's root, so a
        // free-space check finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        setNetwork(true);
    }

    /** A download task that ends after its test would report to the next one, before its Application exists. */
    @After
    public void tearDown() {
        // The cast holds because AsyncTask's THREAD_POOL_EXECUTOR is a ThreadPoolExecutor, which
        // exposes the active count and the queue polled here.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        AppDriver.waitFor("the download tasks' end", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private void setNetwork(boolean wifi) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi entry follows the flag; mobile is always disconnected, so with wifi false
        // no network is up.
        NetworkInfo.State state = wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detailed = wifi ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED;
        NetworkInfo info = ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        // A null active network is how the app sees going offline after the connectivity
        // broadcast.
        shadowOf(manager).setActiveNetworkInfo(wifi ? info : null);
    }

    /** Hands every intent started since the last call to its service; returns how many there were. */
    private int runServices() {
        // Drains Robolectric's queue of started services in order and stops at the first null, so
        // a second call returns 0 until the app starts another.
        int count = 0;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; count++) {
            String action = intent.getAction();
            ServiceController<? extends Service> service = services.get(action);
            if (service == null) {
                // An action ending in "Two" gets DownloadServiceTwo and any other gets
                // DownloadService; for example, ...IDownloadServicevrTwo versus
                // ...IDownloadServicevr, as the network test checks.
                service = action.endsWith("Two") ? Robolectric.buildService(DownloadServiceTwo.class, intent).create()
                        : Robolectric.buildService(DownloadService.class, intent).create();
                // The controller is stored per action and create() runs once, so later intents
                // reach the same instance and it keeps its running tasks between commands.
                services.put(action, service);
            }
            // withIntent swaps in this intent so onStartCommand receives it, with flags 0 and the
            // next startId.
            service.withIntent(intent).startCommand(0, ++startId);
            handled.add(intent);
        }
        return count;
    }

    private DownloadDao dao() {
        // Looked up on each call rather than kept, so it returns whatever instance the app created
        // after setUp's reset.
        return DownloadDao.getInstance(app);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks item {@code item} of home row {@code row} and opens the detail screen it starts. */
    private static <A extends Activity> A openFromHome(MainActivity main, int row, int item, Class<A> type) {
        // Home is the fragment added with tag "0". Its list wraps the group adapter in a
        // HeaderViewListAdapter, so the wrapped adapter's count is the number of groups.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("0");
        ListView list = (ListView) home.getView().findViewById(R.id.vr_recommand_list);
        // Waits until home data has arrived and there are more than row groups; games sit in row 4
        // and movies in row 1 in these tests.
        AppDriver.waitFor("the home groups", () -> list.getAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > row);
        // Builds the row's view fresh from the adapter rather than finding it on screen, so rows
        // below the visible area can be clicked; the grid inside receives performItemClick at
        // position item.
        View view = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(row, null, list);
        ((AdapterView<?>) view.findViewById(R.id.vr_gridview_item)).performItemClick(null, item, item);
        A detail = AppDriver.follow(main, type);
        // The detail loads in the background, and a non-empty title means its data has been bound.
        AppDriver.waitFor("the detail", () -> !text(detail, R.id.vr_tv_moive_title).isEmpty());
        return detail;
    }

    /**
     * Reads the same bytes the app downloaded, straight from the server, so file contents can be
     * compared exactly.
     */
    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Waits until the file stops growing: a cancelled task writes at most one more piece. */
    private static long settledLength(File file) throws InterruptedException {
        // Starting at -1 means the first reading never counts as unchanged. Three equal readings
        // in a row, 100 ms apart, end the wait, and any change resets the count to 0.
        long length = -1;
        for (int same = 0; same < 3; ) {
            Thread.sleep(100);
            same = file.length() == length ? same + 1 : 0;
            length = file.length();
        }
        return length;
    }

    /** The last activity intent with this action that the app started. */
    private Intent started(String action) {
        // Drains every started activity and keeps the last one with the action, so earlier intents
        // in the queue are used up too.
        Intent found = null;
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    /** Starts the download of home game {@code item} on its detail screen; {@code finish}: waits for the end. */
    private String downloadGame(MainActivity main, int item, boolean finish) {
        // Home row 4 holds the games; item picks the cell in its grid.
        VrGameDetailActivity detail = openFromHome(main, 4, item, VrGameDetailActivity.class);
        TextView button = (TextView) detail.findViewById(R.id.vr_tv_game_download);
        button.performClick();
        // A single click must start exactly one service intent.
        assertEquals(1, runServices());
        if (finish) {
            AppDriver.waitFor("the install button", () -> "安装".equals(button.getText().toString()));
        } else {
            // The speed field shows digits and "%" once progress arrives; the second click then
            // pauses, which must start one more intent.
            AppDriver.waitFor("progress", () -> text(detail, R.id.vr_tv_speed_game).matches("\\d+%"));
            button.performClick();
            assertEquals(1, runServices());
        }
        return text(detail, R.id.vr_tv_moive_title);
    }

    private static Fragment tab(VrMyDownloadActivity downloads, String title) {
        for (Fragment fragment : downloads.getSupportFragmentManager().getFragments()) {
            // Tabs are matched by the "title" string in each fragment's arguments bundle.
            if (title.equals(fragment.getArguments().getString("title"))) {
                return fragment;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void downloadsAGameFromItsDetailPausesAndResumesItAndOffersTheInstall() throws Exception {
        MainActivity main = AppDriver.startApp();
        VrGameDetailActivity detail = openFromHome(main, 4, 0, VrGameDetailActivity.class);
        String name = text(detail, R.id.vr_tv_moive_title);
        // The URL is built from the detail's app_id extra the same way the server serves apks, so
        // the row can be found by URL.
        String url = FILES + "apk/" + detail.getIntent().getIntExtra("app_id", 0) + ".apk";
        TextView button = (TextView) detail.findViewById(R.id.vr_tv_game_download);
        TextView percent = (TextView) detail.findViewById(R.id.vr_tv_speed_game);
        assertEquals("下载", button.getText().toString());

        button.performClick();
        // The label changes at once on click, before any service has run.
        assertEquals("下载中", button.getText().toString());
        assertEquals(1, runServices());
        DownloadEntity row = dao().findTaskByUrl(url);
        assertEquals(name, row.getAlias());
        // State 1 just after the start; the pause below turns it to 2.
        assertEquals(1, row.getDownloadState());
        AppDriver.waitFor("progress on the detail screen", () -> percent.getText().toString().matches("\\d+%"));

        button.performClick();
        assertEquals(1, runServices());
        assertEquals("继续", button.getText().toString());
        assertEquals(2, dao().findTaskByUrl(url).getDownloadState());
        // While unfinished, the data goes to "<name>.apk.download" in the download directory; once
        // complete it becomes "<name>.apk", as checked further down.
        File part = new File(AppUtils.getDownloadDirectory() + name + ".apk.download");
        long paused = settledLength(part);
        // The served apk is 200 KiB, so a paused part must be non-empty and under 204800 bytes.
        assertTrue("paused at " + paused, paused > 0 && paused < 200 * 1024);

        // My downloads shows the paused row; resuming there goes on from where it stopped.
        detail.findViewById(R.id.top_down_manager_btn).performClick();
        VrMyDownloadActivity downloads = AppDriver.follow(detail, VrMyDownloadActivity.class);
        // Opening My downloads may start service intents; they are delivered here without checking
        // the count.
        runServices();
        View games = tab(downloads, "游戏").getView();
        ListView downloading = (ListView) games.findViewById(R.id.vr_lv_download_ing);
        // The first row of the downloading list is the only unfinished game, the paused one.
        View gameRow = downloading.getChildAt(0);
        assertEquals(name, text(gameRow, R.id.vr_tv_download_title));
        gameRow.findViewById(R.id.vr_img_selector).performClick();
        assertEquals(1, runServices());
        ProgressBar rowProgress = (ProgressBar) gameRow.findViewById(R.id.vr_pb_downspeed);
        // The size text is "/" followed by the formatted total of 204800 bytes once the resumed
        // task reports the length.
        AppDriver.waitFor("progress in My downloads", () -> rowProgress.getProgress() > 0
                && text(gameRow, R.id.vr_tv_filesize).equals("/" + AppUtils.formatFileSize(200 * 1024)));

        AppDriver.waitFor("the install button", () -> "安装".equals(button.getText().toString()));
        File apk = new File(AppUtils.getDownloadDirectory() + name + ".apk");
        // The finished apk must equal the served bytes exactly, so the part written before the
        // pause and the rest after it join without gap or overlap.
        assertArrayEquals(served(url), Files.readAllBytes(apk.toPath()));
        // A finished download leaves no row in the table.
        assertNull(dao().findTaskByUrl(url));
        // With autoInstall left at its default, the app starts the installer itself: an
        // ACTION_VIEW intent with the apk MIME type and the file's path.
        Intent install = started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals("下载完成 ( 1 )", text(games, R.id.vr_tv_download_ok));
    }

    @Test
    public void downloadsAMoviePlaylistSegmentBySegment() throws Exception {
        MainActivity main = AppDriver.startApp();
        // Home row 1 holds the movies.
        VrMoiveDetailActivity detail = openFromHome(main, 1, 0, VrMoiveDetailActivity.class);
        String title = text(detail, R.id.vr_tv_moive_title);
        int id = detail.getIntent().getIntExtra("app_id", 0);
        String hls = FILES + "hls/" + id + "/";

        detail.findViewById(R.id.vr_tv_moive_download).performClick();
        // Idling the looper lets the click's posted work update the top badge to 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(detail, R.id.detail_top_down_count));
        detail.findViewById(R.id.top_down_manager_btn).performClick();
        VrMyDownloadActivity downloads = AppDriver.follow(detail, VrMyDownloadActivity.class);
        View videos = tab(downloads, "视频").getView();
        View row = ((ListView) videos.findViewById(R.id.vr_lv_download_ing)).getChildAt(0);
        assertEquals(title, text(row, R.id.vr_tv_download_title));

        // The playlist is read on the detail screen; the service records its segments and fetches them.
        AppDriver.waitFor("the segments", () -> runServices() >= 0 && dao().queryMovieItems(id).size() == 3);
        // Segment rows come back in playlist order: index 2 is seg2.ts.
        assertEquals(hls + "seg2.ts", dao().queryMovieItems(id).get(2).getDownloadUrl());
        ProgressBar progress = (ProgressBar) row.findViewById(R.id.vr_pb_downspeed);
        AppDriver.waitFor("progress in My downloads", () -> progress.getProgress() > 0);
        // Paused, the movie keeps a percent, not its segment's bytes; resumed, it goes on.
        AppDriver.waitFor("bytes of the movie", () -> progress.getProgress() > 1);
        // The first tap pauses the movie and the second resumes it; each must start exactly one
        // service intent.
        row.findViewById(R.id.vr_img_selector).performClick();
        assertEquals(1, runServices());
        // The movie's main row is keyed by the playlist URL, and its stored percent must lie
        // between 0 and 100.
        long percent = dao().findTaskByUrl(hls + "index.m3u8").getDownloadPercent();
        assertTrue("paused at " + percent, percent >= 0 && percent <= 100);
        row.findViewById(R.id.vr_img_selector).performClick();
        assertEquals(1, runServices());
        AppDriver.waitFor("the movie done", () -> "下载完成 ( 1 )".equals(text(videos, R.id.vr_tv_download_ok)));
        AppDriver.waitFor("the reported end, so it outlives no test", () -> ShadowToast.showedToast("ok1"));

        ByteArrayOutputStream segments = new ByteArrayOutputStream();
        for (int i = 0; i < 3; i++) {
            segments.write(served(hls + "seg" + i + ".ts"));
        }
        File movie = new File(AppUtils.getDownloadDirectory() + title + ".qtts");
        // "<title>.qtts" must be the three segments joined in order, byte for byte.
        assertArrayEquals(segments.toByteArray(), Files.readAllBytes(movie.toPath()));
        ListView done = (ListView) videos.findViewById(R.id.vr_lv_download_ok);
        // The completed row's size text must be the joined segments' byte count followed by "M".
        assertEquals(segments.size() + "M", text(done.getAdapter().getView(0, null, done), R.id.vr_tv_has_download));
        assertNull(dao().findTaskByUrl(hls + "index.m3u8"));
        // When complete, neither the movie row nor its segment rows remain.
        assertEquals(0, dao().queryMovieItems(id).size());
    }

    @Test
    public void thePlayersDownloadButtonRecordsTheMovieDownloadsItAndRefusesASecondTap() throws Exception {
        MainActivity main = AppDriver.startApp();
        VrMoiveDetailActivity detail = openFromHome(main, 1, 0, VrMoiveDetailActivity.class);
        String title = text(detail, R.id.vr_tv_moive_title);
        int id = detail.getIntent().getIntExtra("app_id", 0);
        String url = FILES + "hls/" + id + "/index.m3u8";
        // Play opens VideoPlayerActivity, whose own download button is the subject here.
        detail.findViewById(R.id.vr_img_moive_play).performClick();
        VideoPlayerActivity player = AppDriver.follow(detail, VideoPlayerActivity.class);
        View download = player.findViewById(R.id.player_download);

        download.performClick();
        // The add runs in the background, so the toast is awaited rather than asserted at once.
        AppDriver.waitFor("the movie added", () -> "已添加到下载".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(title, dao().findTaskByUrl(url).getName());
        download.performClick();
        // The second tap only shows the refusal, so runServices finds one intent in all, from the
        // first tap.
        AppDriver.waitFor("the refusal", () -> (title + "不能重复添加到下载列表").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, runServices());

        AppDriver.waitFor("the movie done", () -> dao().findTaskByUrl(url) == null);
        AppDriver.waitFor("the reported end, so it outlives no test", () -> ShadowToast.showedToast("ok1"));
        // A fresh My downloads built after the end must list the movie as the one completed video.
        VrMyDownloadActivity downloads = Robolectric.buildActivity(VrMyDownloadActivity.class).setup().get();
        View videos = tab(downloads, "视频").getView();
        assertEquals("下载完成 ( 1 )", text(videos, R.id.vr_tv_download_ok));
        assertEquals(title, text(((ListView) videos.findViewById(R.id.vr_lv_download_ok)).getChildAt(0),
                R.id.vr_tv_download_title));
    }

    @Test
    public void myDownloadsOpensEmptyWithoutStorage() throws Exception {
        // Storage is removed before the start, so the screen must show the missing-card toast and
        // the empty-movie view.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MainActivity main = AppDriver.startApp();
        main.findViewById(R.id.top_download).performClick();
        VrMyDownloadActivity downloads = AppDriver.follow(main, VrMyDownloadActivity.class);
        assertEquals("SD卡不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, tab(downloads, "视频").getView().findViewById(R.id.vr_ll_none_movie).getVisibility());
    }

    /** Finished movies are the "<title>.qtts" files on the card, each with its size; a name without a dot is none. */
    @Test
    public void myDownloadsListsTheMovieFilesWithTheirSizes() throws Exception {
        // No app start: the activity is built directly and reads the download directory itself.
        String dir = AppUtils.getDownloadDirectory();
        try (RandomAccessFile big = new RandomAccessFile(dir + "big.qtts", "rw")) {
            // 3 << 30 is 3221225472 bytes, past Integer.MAX_VALUE; 3221225472 / 1048576 = 3072,
            // which is expected as "3072.0M".
            big.setLength(3L << 30); // 3 GB, sparse
        }
        // "shorts" has no dot, so the completed count stays at 1.
        assertTrue(new File(dir + "shorts").createNewFile());
        VrMyDownloadActivity downloads = Robolectric.buildActivity(VrMyDownloadActivity.class).setup().get();
        View videos = tab(downloads, "视频").getView();
        assertEquals("下载完成 ( 1 )", text(videos, R.id.vr_tv_download_ok));
        View row = ((ListView) videos.findViewById(R.id.vr_lv_download_ok)).getChildAt(0);
        assertEquals("big", text(row, R.id.vr_tv_download_title));
        assertEquals("3072.0M", text(row, R.id.vr_tv_has_download));
    }

    /** Deleting a movie download removes its own files, not those of one whose name holds its name. */
    @Test
    public void deletingAMovieDownloadKeepsTheFilesOfAnotherWhoseNameHoldsItsName() throws Exception {
        MainActivity main = AppDriver.startApp();
        String dir = AppUtils.getDownloadDirectory();
        // The second name begins with the first, so matching files by containing "城市" would also
        // hit the other movie's files.
        String[] names = {"城市", "城市之巅"};
        for (int i = 0; i < 2; i++) {
            DownloadEntity row = new DownloadEntity();
            row.setName(names[i]);
            row.setDownloadUrl(FILES + "hls/" + (90 + i) + "/index.m3u8");
            row.setGameId(90 + i);
            // Both rows are paused m3u8 tasks, ids 90 and 91, inserted directly rather than
            // downloaded.
            row.setDownloadState(2);
            row.setDowntype("m3u8");
            dao().insertEntity(row);
            // Each movie gets a ".tsing" file and a "<name>1" file, the kinds its deletion must
            // remove.
            assertTrue(new File(dir + names[i] + ".tsing").createNewFile());
            assertTrue(new File(dir + names[i] + "1").createNewFile());
        }
        main.findViewById(R.id.top_download).performClick();
        VrMyDownloadActivity downloads = AppDriver.follow(main, VrMyDownloadActivity.class);
        runServices();
        View videos = tab(downloads, "视频").getView();
        View row = ((ListView) videos.findViewById(R.id.vr_lv_download_ing)).getChildAt(0);
        assertEquals("城市", text(row, R.id.vr_tv_download_title));
        // The marker turns on edit mode; the first row's checkbox then selects "城市", and the
        // dialog's confirm button deletes it.
        downloads.findViewById(R.id.vr_download_marker).performClick();
        row.findViewById(R.id.vr_cb_delete).performClick();
        videos.findViewById(R.id.vr_tv_delete_choose).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Deleting the unfinished movie sends exactly one service intent.
        assertEquals(1, runServices());
        shadowOf(Looper.getMainLooper()).idle();

        // Only the other movie remains in progress, and its files must survive.
        assertEquals("下载中 ( 1 )", text(videos, R.id.vr_tv_download_ing));
        assertFalse(new File(dir + "城市.tsing").exists());
        assertFalse(new File(dir + "城市1").exists());
        assertTrue(new File(dir + "城市之巅.tsing").exists());
        assertTrue(new File(dir + "城市之巅1").exists());
    }

    @Test
    public void myDownloadsListsPausesResumesAndDeletesGamesAndTheBadgeCountsThem() throws Exception {
        MainActivity main = AppDriver.startApp();
        // autoInstall is turned off so finished games start no installer, which the assert after
        // the two downloads confirms.
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("autoInstall", false).commit();
        TextView badge = (TextView) main.findViewById(R.id.top_down_count);
        // Two games finish and one is left paused; the badge counts only the unfinished one.
        String first = downloadGame(main, 0, true);
        String second = downloadGame(main, 1, true);
        assertNull("no install offered", started(Intent.ACTION_VIEW));
        String paused = downloadGame(main, 2, false);
        // Finished downloads lose their rows, so the only apk row left is the paused game's.
        String url = dao().queryTasks("apk").get(0).getDownloadUrl();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        main.findViewById(R.id.top_download).performClick();
        VrMyDownloadActivity downloads = AppDriver.follow(main, VrMyDownloadActivity.class);
        runServices();
        View games = tab(downloads, "游戏").getView();
        ListView downloading = (ListView) games.findViewById(R.id.vr_lv_download_ing);
        ListView completed = (ListView) games.findViewById(R.id.vr_lv_download_ok);
        assertEquals("下载中 ( 1 )", text(games, R.id.vr_tv_download_ing));
        assertEquals("下载完成 ( 2 )", text(games, R.id.vr_tv_download_ok));
        View row = downloading.getChildAt(0);
        assertEquals(paused, text(row, R.id.vr_tv_download_title));
        ImageView selector = (ImageView) row.findViewById(R.id.vr_img_selector);
        // The icon is compared by the drawable resource it was created from; the continue icon
        // marks a paused row.
        assertEquals(R.drawable.my_download_continue_icon, shadowOf(selector.getDrawable()).getCreatedFromResId());

        selector.performClick();
        assertEquals(1, runServices());
        // A tap on a paused row resumes it (state 1, suspend icon); a second tap pauses it again
        // (state 2, continue icon).
        assertEquals(1, dao().findTaskByUrl(url).getDownloadState());
        assertEquals(R.drawable.my_download_suspended_icon, shadowOf(selector.getDrawable()).getCreatedFromResId());
        selector.performClick();
        assertEquals(1, runServices());
        assertEquals(2, dao().findTaskByUrl(url).getDownloadState());
        assertEquals(R.drawable.my_download_continue_icon, shadowOf(selector.getDrawable()).getCreatedFromResId());

        // Delete one: the row in progress, its record and its part file.
        TextView delete = (TextView) games.findViewById(R.id.vr_tv_delete_choose);
        downloads.findViewById(R.id.vr_download_marker).performClick();
        row.findViewById(R.id.vr_cb_delete).performClick();
        // The delete button shows the number selected in brackets.
        assertEquals("删除 ( 1 )", delete.getText().toString());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(1, runServices());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dao().findTaskByUrl(url));
        // Deleting the unfinished game removes its record and its part file, and the badge hides
        // once nothing is left unfinished.
        assertFalse(new File(AppUtils.getDownloadDirectory() + paused + ".apk.download").exists());
        assertEquals("下载中 ( 0 )", text(games, R.id.vr_tv_download_ing));
        assertEquals(View.GONE, badge.getVisibility());

        // Delete several: both finished games.
        downloads.findViewById(R.id.vr_download_marker).performClick();
        completed.getChildAt(0).findViewById(R.id.vr_cb_delete).performClick();
        completed.getChildAt(1).findViewById(R.id.vr_cb_delete).performClick();
        assertEquals("删除 ( 2 )", delete.getText().toString());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Deleting finished games removes their apk files, and the button goes back to its plain
        // label.
        assertEquals("下载完成 ( 0 )", text(games, R.id.vr_tv_download_ok));
        assertEquals("删除", delete.getText().toString());
        assertFalse(new File(AppUtils.getDownloadDirectory() + first + ".apk").exists());
        assertFalse(new File(AppUtils.getDownloadDirectory() + second + ".apk").exists());
    }

    /** A finished game installs from My downloads with its apk made readable; a game row rebound to a download shows the pause icon. */
    @Test
    public void myDownloadsInstallsAReadableApkAndRebindsAGameRowToItsState() throws Exception {
        File apk = new File(AppUtils.getDownloadDirectory() + "星空拼图.apk");
        Files.write(apk.toPath(), new byte[1]);
        // The apk starts readable by its owner only, so the test can see the install path change
        // it to rwxr-xr-x.
        Files.setPosixFilePermissions(apk.toPath(), PosixFilePermissions.fromString("rw-------"));
        // Rows are inserted with state 2 first and then state 1, as games 10002 and 10001.
        for (int state = 2; state >= 1; state--) {
            DownloadEntity entity = new DownloadEntity();
            entity.setName("g" + state + ".apk");
            entity.setAlias("g" + state);
            entity.setDownloadUrl(FILES + "apk/1000" + state + ".apk");
            entity.setGameId(10000 + state);
            entity.setDownloadState(state);
            entity.setDowntype("apk");
            dao().insertEntity(entity);
        }
        VrMyDownloadActivity downloads = Robolectric.buildActivity(VrMyDownloadActivity.class).setup().get();
        View games = tab(downloads, "游戏").getView();
        ((ListView) games.findViewById(R.id.vr_lv_download_ok)).getChildAt(0).findViewById(R.id.vr_img_selector).performClick();
        assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(apk.toPath())));
        assertEquals(apk.getPath(), started(Intent.ACTION_VIEW).getData().getPath());

        ListView downloading = (ListView) games.findViewById(R.id.vr_lv_download_ing);
        View row = downloading.getChildAt(0); // the paused game, with the continue icon
        // Passing row 0's view as the recycled view for position 1 mimics scrolling; the rebound
        // view must show the running game's suspend icon, not keep the continue icon.
        downloading.getAdapter().getView(1, row, downloading);
        ImageView selector = (ImageView) row.findViewById(R.id.vr_img_selector);
        assertEquals(R.drawable.my_download_suspended_icon, shadowOf(selector.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aDroppedNetworkPausesTheDownloadsThroughBothServices() throws Exception {
        MainActivity main = AppDriver.startApp();
        VrGameDetailActivity detail = openFromHome(main, 4, 0, VrGameDetailActivity.class);
        TextView button = (TextView) detail.findViewById(R.id.vr_tv_game_download);
        button.performClick();
        assertEquals(1, runServices());
        AppDriver.waitFor("progress", () -> text(detail, R.id.vr_tv_speed_game).matches("\\d+%"));
        // Two more games and three movies wait behind the running downloads.
        int id = detail.getIntent().getIntExtra("app_id", 0);
        // Takes the first two ids from 10001 upward that differ from the open game, so no URL is
        // recorded twice.
        for (int other = 10001, added = 0; added < 2; other++) {
            if (other != id) {
                VrGameInfo game = new VrGameInfo();
                game.setId(other);
                game.setName("game" + other);
                game.setDownUrl(FILES + "apk/" + other + ".apk");
                DownloadLauncher.addToDownloadList(app, game, 2);
                added++;
            }
        }
        for (int movie = 1; movie <= 3; movie++) {
            VrMovieDetailInfo info = new VrMovieDetailInfo();
            info.setId(movie);
            info.setTitle("movie" + movie);
            info.setDownUrl(FILES + "hls/" + movie + "/index.m3u8");
            // The size and the three segment URLs are given directly, so no playlist has to be
            // read.
            info.setSize("112800");
            info.setListDownPath(new ArrayList<>(List.of(FILES + "hls/" + movie + "/seg0.ts",
                    FILES + "hls/" + movie + "/seg1.ts", FILES + "hls/" + movie + "/seg2.ts")));
            // Each movie needs its row recorded and then its task started.
            DownloadLauncher.addMovieEntity(app, info);
            DownloadLauncher.addM3u8Task(app, info);
        }
        // Two games and three movies give five intents; the first game's intent was already
        // delivered above.
        assertEquals(5, runServices());

        // Wi-Fi goes down with no active network, and then the app receives the connectivity
        // broadcast.
        setNetwork(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        handled.clear();
        // The broadcast sends one command to each service, DownloadService first, both with type
        // 7, and afterwards every row of either type must be paused at state 2.
        assertEquals(2, runServices());
        assertEquals("cn.miriria.download.services.IDownloadServicevr", handled.get(0).getAction());
        assertEquals("cn.miriria.download.services.IDownloadServicevrTwo", handled.get(1).getAction());
        assertEquals(7, handled.get(0).getIntExtra("type", -1));
        assertEquals(7, handled.get(1).getIntExtra("type", -1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("网络异常，请检查网络设置"));
        for (DownloadEntity row : dao().queryTasks("all")) {
            assertEquals(row.getName() + " paused", 2, row.getDownloadState());
        }
        // The still-open detail screen must show the paused label too.
        assertEquals("继续", button.getText().toString());
    }
}
