/*
 * Tests the game detail screen, reached as a user reaches it (launcher, games tab, must-have page,
 * a row) or built straight from an intent. The checks cover the game data from ApiServer (title,
 * counts, grade, screenshots and summary), comments, collecting, and the download button's states:
 * download, downloading, continue, install and open. The button is driven by service broadcasts,
 * by files and tasks on disk, and by package-added broadcasts. The detail field holds the current
 * screen and the view and text helpers read from it, so it must be set before they are used.
 * forgetGame10016 runs before each test and clears game 10016's download task and collected entry,
 * because those stores outlive a test.
 */
package cn.miriria.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.miriria.AppDriver;
import cn.miriria.db.CollectDB;
import cn.miriria.download.db.DownloadDao;
import cn.miriria.download.db.DownloadEntity;
import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.VrGameInfo;
import cn.miriria.vrutils.VrMovieComment;

import com.miriria.vr.R;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VrGameDetailActivityTest {

    /**
     * Game 10016's apk URL. It is used to seed and clear its download task, and to match the
     * service intent and the progress broadcasts.
     */
    private static final String APK_10016 = "http://api.vr-service.example/files/apk/10016.apk";

    private VrGameDetailActivity detail;

    /** DownloadDao and CollectDB keep the first context they are given, and so one database a run. */
    @Before
    public void forgetGame10016() {
        // Removes any download task and collected entry for game 10016 that an earlier test left
        // behind.
        DownloadDao.getInstance(RuntimeEnvironment.getApplication()).deleteTask(APK_10016);
        CollectDB.getInstance(RuntimeEnvironment.getApplication()).deleteApk(10016);
    }

    /** Launcher, games tab, its must-have page (gameExtOrder 104: 10001, 10016, ...), a row. */
    private VrGameDetailActivity openFromMustPage(int row) throws Exception {
        MainActivity main = AppDriver.startApp();
        main.findViewById(R.id.tabbutton_tools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment tagged "2" is the games market page; its root view holds the tab bar and
        // the lists.
        View market = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        ((ViewGroup) ((ViewGroup) market.findViewById(R.id.vr_game_tabview)).getChildAt(0)).getChildAt(2).performClick();
        ListView must = (ListView) market.findViewById(R.id.must_listview);
        // Waits until the list has more rows than the index, so performItemClick never points past
        // the end.
        AppDriver.waitFor("must page", () -> must.getAdapter().getCount() > row);
        must.performItemClick(null, row, 0);
        detail = AppDriver.follow(main, VrGameDetailActivity.class);
        // The content view turns visible once getGameInfo's result is shown; before that the
        // fields are not filled.
        AppDriver.waitFor("getGameInfo", () -> view(R.id.vr_sv_loading_content).getVisibility() == View.VISIBLE);
        return detail;
    }

    private View view(int id) {
        return detail.findViewById(id);
    }

    private CharSequence text(int id) {
        return ((TextView) view(id)).getText();
    }

    /**
     * Returns the index of the dot whose drawable was made from the selected resource, or -1 when
     * no dot is lit.
     */
    private int litDot() {
        ViewGroup dots = (ViewGroup) view(R.id.image_banner_position);
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.binner_show_ico_sel) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void showsTheGameFromGetGameInfo() throws Exception {
        openFromMustPage(1);
        assertEquals("VR赛车", text(R.id.vr_tv_moive_title));
        // The download count is shown followed by " 次下载".
        assertEquals("7312 次下载", text(R.id.vr_tv_moive_count));
        // A grade of 8.7 is split into "8." and "7" across two views.
        assertEquals("8.", text(R.id.vr_tv_moive_grade));
        assertEquals("7", text(R.id.vr_tv_grade_last));
        // The rating bar shows half the grade: 8.7 / 2 is about 4.35, with a tolerance of 0.1.
        assertEquals(8.7f / 2, ((RatingBar) view(R.id.vr_game_detail_rating)).getRating(), 0.1f);
        assertEquals("VR赛车，VR游戏。", text(R.id.vr_tv_moive_content));
        assertEquals("下载", text(R.id.vr_tv_game_download));
        assertEquals("http://api.vr-service.example/files/img/s10016_2.png",
                ((AdapterView<?>) view(R.id.image_banner)).getAdapter().getItem(1)); // screenshots, endless
        // One dot for each of the two screenshots.
        assertEquals(2, ((ViewGroup) view(R.id.image_banner_position)).getChildCount());
        // The screenshots scroll on every 2 s, and the lit dot with them.
        assertEquals(0, litDot());
        // 2.1 s passes the first 2 s step with a margin, so dot 1 is lit; another 2 s wraps back
        // to dot 0 after the last screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(1, litDot());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, litDot());
        // The icon is loaded off the main thread, so the test polls until the rounded drawable
        // from the image loader is set.
        AppDriver.waitFor("icon", () -> ((ImageView) view(R.id.vr_img_moive_icon)).getDrawable()
                instanceof RoundedBitmapDisplayer.RoundedDrawable);

        TextView summary = (TextView) view(R.id.vr_tv_moive_content);
        // The summary starts collapsed at 3 lines; the extension button switches it to unlimited
        // and back.
        assertEquals(3, summary.getMaxLines());
        view(R.id.vr_img_moive_extension).performClick(); // show more
        assertEquals(Integer.MAX_VALUE, summary.getMaxLines());
        view(R.id.vr_img_moive_extension).performClick();
        assertEquals(3, summary.getMaxLines());
    }

    @Test
    public void listsCommentsPostsANewOneAndRefusesAnEmptyOne() throws Exception {
        // Row 0 of the must-have page is game 10001.
        openFromMustPage(0);
        ListView comments = (ListView) view(R.id.vr_lv_moive_comment);
        AppDriver.waitFor("comments", () -> comments.getAdapter().getCount() > 0);
        int before = comments.getAdapter().getCount();
        // The last comment in the list is 好玩.
        assertEquals("好玩", ((VrMovieComment) comments.getAdapter().getItem(before - 1)).getContent());

        // The comment button shows the input layout.
        view(R.id.vr_moive_comment2).performClick();
        assertEquals(View.VISIBLE, view(R.id.vr_moive_comment_layout).getVisibility());
        EditText input = (EditText) view(R.id.vr_moive_comment);
        // A comment made only of spaces is refused with a toast.
        input.setText("   ");
        view(R.id.vr_img_comment_send).performClick();
        assertEquals("评论为空!", ShadowToast.getTextOfLatestToast());

        // Counting the posts first means the index posts is this test's new comment.
        int posts = ApiServer.posted("addComment").size();
        input.setText(" 很刺激 ");
        view(R.id.vr_img_comment_send).performClick();
        // The new comment is put at position 0, trimmed, the input is cleared, and exactly one
        // addComment post is made.
        AppDriver.waitFor("posted comment", () -> comments.getAdapter().getCount() == before + 1);
        assertEquals("很刺激", ((VrMovieComment) comments.getAdapter().getItem(0)).getContent());
        assertEquals("", input.getText().toString());
        assertEquals(posts + 1, ApiServer.posted("addComment").size());
        String posted = ApiServer.posted("addComment").get(posts);
        // The body must name game 10001 and carry the trimmed text; the body itself is the failure
        // message.
        assertTrue(posted, posted.contains("\"id\":10001") && posted.contains("\"content\":\"很刺激\""));
    }

    /** CollectDB.isApkNotCollected answers true while the game is not collected. */
    @Test
    public void collectsAndUncollectsTheGame() throws Exception {
        openFromMustPage(1);
        // The first click collects the game and stores it in CollectDB under id 10016; the second
        // click removes it, so getApkInfo returns null.
        view(R.id.vr_id_movie_collect).performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        VrGameInfo collected = CollectDB.getInstance(detail).getApkInfo(10016); // My collection's games
        assertEquals("VR赛车", collected.getName());

        view(R.id.vr_id_movie_collect).performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertNull(CollectDB.getInstance(detail).getApkInfo(10016));
    }

    /** On mobile data with the switch off it asks first; then the service's broadcasts drive the button. */
    @Test
    public void downloadButtonStartsTheServiceAndShowsItsBroadcasts() throws Exception {
        openFromMustPage(1);
        // The first tap only opens a confirm dialog; no service has started yet.
        view(R.id.vr_tv_game_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(detail).getNextStartedService());
        // Confirming starts the download service with type 6 and the game's apk URL, and the
        // button reads 下载中.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent service = shadowOf(detail).getNextStartedService();
        assertEquals("cn.miriria.download.services.IDownloadServicevrTwo", service.getAction());
        assertEquals(6, service.getIntExtra("type", 0));
        assertEquals(APK_10016, service.getStringExtra("url"));
        assertEquals("下载中", text(R.id.vr_tv_game_download));

        // Progress arrives as a broadcast with type 0 and the percent as the string "55", which
        // the screen shows as "55%" and as bar progress 55.
        Intent progress = new Intent("cn.miriria.download.activities.DownloadActivityvrTwo")
                .putExtra("type", 0).putExtra("url", APK_10016).putExtra("process_progress", "55");
        detail.sendBroadcast(progress);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("55%", text(R.id.vr_tv_speed_game));
        assertEquals(55, ((ProgressBar) view(R.id.vr_pb_gamedetail)).getProgress());
        // A broadcast for a different URL (the same URL plus "x") leaves 55% in place.
        detail.sendBroadcast(new Intent(progress).putExtra("url", APK_10016 + "x").putExtra("process_progress", "70"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("55%", text(R.id.vr_tv_speed_game)); // another game's task
        // Type 1 for the same URL switches the button to 安装.
        detail.sendBroadcast(new Intent(progress).putExtra("type", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("安装", text(R.id.vr_tv_game_download));
    }

    /** A downloaded game shows "安装", and installing makes its apk readable. */
    @Test
    public void installsADownloadedApkReadable() throws Exception {
        // The apk's file name is the game's name in the download directory. A one-byte file with
        // owner-only permissions is enough for the button to read 安装.
        File apk = new File(AppUtils.getDownloadDirectory() + "VR赛车.apk");
        Files.write(apk.toPath(), new byte[1]);
        Files.setPosixFilePermissions(apk.toPath(), PosixFilePermissions.fromString("rw-------"));
        openFromMustPage(1);
        assertEquals("安装", text(R.id.vr_tv_game_download));
        view(R.id.vr_tv_game_download).performClick();
        // Tapping install sets the file's permissions to rwxr-xr-x.
        assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(apk.toPath())));
        // The delete is asserted so that a file left behind fails the test.
        assertTrue(apk.delete());
    }

    /** A paused task in DownloadDao shows as "继续"; tapping it resumes through the service. */
    @Test
    public void showsAStoredPausedTaskAndResumesIt() throws Exception {
        DownloadEntity task = new DownloadEntity();
        task.setDownloadUrl(APK_10016);
        task.setName("VR赛车.apk");
        // A stored task in state 2 at 40% makes the button read 继续 with the bar at 40.
        task.setDownloadState(2);
        task.setDownloadPercent(40);
        task.setDowntype("apk");
        DownloadDao.getInstance(RuntimeEnvironment.getApplication()).insertEntity(task);

        openFromMustPage(1);
        assertEquals("继续", text(R.id.vr_tv_game_download));
        assertEquals(40, ((ProgressBar) view(R.id.vr_pb_gamedetail)).getProgress());
        view(R.id.vr_tv_game_download).performClick();
        Intent resume = shadowOf(detail).getNextStartedService();
        // Tapping resumes it with service type 5, and the button reads 下载中.
        assertEquals(5, resume.getIntExtra("type", 0));
        assertEquals("下载中", text(R.id.vr_tv_game_download));
    }

    @Test
    public void opensTheGameOnceItsPackageIsInstalled() throws Exception {
        openFromMustPage(1);
        String name = "com.example.vrgame.g10016";
        // A package-added broadcast for another package leaves the button on 下载.
        detail.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载", text(R.id.vr_tv_game_download));

        PackageInfo game = new PackageInfo();
        game.packageName = name;
        // The package is installed with a launcher activity, so the open button can resolve a
        // launch intent for it.
        shadowOf(detail.getPackageManager()).installPackage(game);
        ComponentName launcher = new ComponentName(name, name + ".MainActivity");
        shadowOf(detail.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(detail.getPackageManager()).addIntentFilterForActivity(launcher,
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        // A broadcast for game 10016's package switches the button to 打开.
        detail.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打开", text(R.id.vr_tv_game_download));

        view(R.id.vr_tv_game_download).performClick();
        // Tapping it starts that package's activity and finishes the detail screen.
        assertEquals(name, shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void searchAndDownloadsButtonsOpenTheirScreens() throws Exception {
        openFromMustPage(1);
        view(R.id.top_search_btn).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        view(R.id.top_down_manager_btn).performClick();
        assertEquals(VrMyDownloadActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** As a game:// link opens it: a game without screenshots hides the gallery, an unknown one closes. */
    @Test
    public void hidesAnEmptyGalleryAndClosesOnARemovedGame() throws Exception {
        // The activity is built from an intent here, not through the launcher path, so the test
        // starts the server itself.
        ApiServer.start();
        // Extras tag 0 and app_id, as a game link passes them; game 10006 has no screenshots, so
        // the gallery layout is gone.
        detail = Robolectric.buildActivity(VrGameDetailActivity.class,
                new Intent().putExtra("tag", 0).putExtra("app_id", 10006)).setup().get();
        AppDriver.waitFor("getGameInfo", () -> view(R.id.vr_sv_loading_content).getVisibility() == View.VISIBLE);
        assertEquals("枪林弹雨", text(R.id.vr_tv_moive_title));
        assertEquals(View.GONE, view(R.id.vr_rlayout_game).getVisibility());

        detail = Robolectric.buildActivity(VrGameDetailActivity.class,
                new Intent().putExtra("tag", 0).putExtra("app_id", 99999)).setup().get();
        // Game 99999 is unknown: a toast is shown, but the screen closes only after a delay, so it
        // is not finishing until 1.2 s of looper time has passed.
        AppDriver.waitFor("removed game", () -> "该游戏已下架".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(detail.isFinishing());
    }
}
