/*
 * Drives MainActivity through Robolectric. The tests cover tab switching with the top bar, the
 * download count badge, the exit-on-second-back window, the twelve-hour update check kept in the
 * "market_info" preferences, and UpdateService on success, on failure and on a null intent. Before
 * each test, reflection clears DownloadDao's static instance. shown() finds the single visible
 * fragment by its tag. click() idles the main looper, so posted work runs before the asserts.
 */
package cn.miriria.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.miriria.AppDriver;
import cn.miriria.download.db.DownloadDao;
import cn.miriria.download.db.DownloadEntity;
import cn.miriria.ui.fragment.MarketFragment;
import cn.miriria.ui.fragment.MoviesFragment;
import cn.miriria.ui.fragment.RecommendFragment;
import cn.miriria.ui.fragment.UserCenterFragment;
import cn.miriria.utils.UpdateService;

import com.miriria.vr.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One hour in milliseconds; the update test moves the stamp back 11 or 13 hours to land on
     * either side of twelve.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Before
    public void forgetOldDatabase() throws Exception {
        // The singleton keeps the Application of an earlier test.
        Field instance = DownloadDao.class.getDeclaredField("instance");
        // setAccessible allows the write even if the field is not public; the field is static, so
        // set takes a null target.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Looks up the fragments tagged "0" to "3" and returns the one not hidden, failing if two are
     * visible; returns null if none is shown.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (int i = 0; i < 4; i++) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("" + i);
            if (fragment != null && !fragment.isHidden()) {
                assertTrue("two fragments shown", visible == null);
                visible = fragment;
            }
        }
        return visible;
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Runs the tasks the click posted, such as fragment transactions, so the asserts see their
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int visibility(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void tabButtonsSwitchTheFragmentsAndTheTopBar() throws Exception {
        MainActivity main = AppDriver.startApp();
        // At start the recommend tab is shown with its icon row visible and the text title gone.
        assertTrue(shown(main) instanceof RecommendFragment);
        assertTrue(main.findViewById(R.id.tabbutton_recdomment).isSelected());
        assertEquals(View.VISIBLE, visibility(main, R.id.vr_ll_top_icon));
        assertEquals(View.GONE, visibility(main, R.id.top_left));

        click(main, R.id.tabbutton_apk);
        assertTrue(shown(main) instanceof MoviesFragment);
        assertTrue(main.findViewById(R.id.tabbutton_apk).isSelected());
        assertFalse(main.findViewById(R.id.tabbutton_recdomment).isSelected());
        assertEquals("影视", ((TextView) main.findViewById(R.id.top_left)).getText().toString());
        assertEquals(View.GONE, visibility(main, R.id.vr_ll_top_icon));

        click(main, R.id.tabbutton_tools);
        assertTrue(shown(main) instanceof MarketFragment);
        assertEquals("游戏", ((TextView) main.findViewById(R.id.top_left)).getText().toString());

        click(main, R.id.tabbutton_rush);
        assertTrue(shown(main) instanceof UserCenterFragment);
        assertEquals(View.GONE, visibility(main, R.id.top_bar));

        click(main, R.id.tabbutton_recdomment);
        assertTrue(shown(main) instanceof RecommendFragment);
        assertEquals(View.VISIBLE, visibility(main, R.id.top_bar));
        assertEquals(View.GONE, visibility(main, R.id.top_left));
    }

    @Test
    public void topBarOpensSearchAndDownloadsAndCountsTheDownloads() throws Exception {
        MainActivity main = AppDriver.startApp();
        // With no download entries the badge is hidden.
        assertEquals(View.GONE, visibility(main, R.id.top_down_count));

        DownloadEntity entity = new DownloadEntity();
        entity.setName("深海");
        entity.setDownloadUrl("http://api.vr-service.example/files/hls/31/index.m3u8");
        entity.setDowntype("m3u8");
        // The entity is stored first and the badge is read after the tab switch, which must show
        // the count of 1.
        DownloadDao.getInstance(main).insertEntity(entity);
        click(main, R.id.tabbutton_apk);
        assertEquals(View.VISIBLE, visibility(main, R.id.top_down_count));
        assertEquals("1", ((TextView) main.findViewById(R.id.top_down_count)).getText().toString());

        click(main, R.id.tabbutton_recdomment);
        click(main, R.id.top_search);
        // getNextStartedActivity consumes intents in order, so each click's intent is checked
        // exactly once.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.top_download);
        assertEquals(VrMyDownloadActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The count badge opens the same downloads screen as the download icon.
        click(main, R.id.top_down_count);
        assertEquals(VrMyDownloadActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnceWarnsAndTwiceWithinThreeSecondsFinishes() throws Exception {
        MainActivity main = AppDriver.startApp();
        // One ACTION_DOWN event is reused for all three presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出VR万花筒", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // 3001 ms passes the three-second window, so the next press warns again; resetting the
        // toasts ensures the assert sees a new toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出VR万花筒", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // 2500 ms is inside the window opened by the previous press, so this press finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    /** The first start checks and stamps the time; a later start checks again only after 12 hours. */
    @Test
    public void checksForAnUpdateAtMostEveryTwelveHours() throws Exception {
        MainActivity main = AppDriver.startApp();
        SharedPreferences prefs = main.getSharedPreferences("market_info", Context.MODE_PRIVATE);
        long firstCheck = prefs.getLong("update_time", 0L);
        // The first start stamps update_time with a positive time.
        assertTrue(firstCheck > 0);
        // Ensures the first check's answer has stored url before the test edits the preferences.
        AppDriver.waitFor("the update answer", () -> prefs.getString("url", null) != null);

        // Eleven hours back is under twelve, so the new activity must not check and the stamp
        // stays as written; url is removed so a later check shows up when it returns.
        prefs.edit().putLong("update_time", firstCheck - 11 * HOUR).remove("url").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(firstCheck - 11 * HOUR, prefs.getLong("update_time", 0L));

        // Thirteen hours back exceeds twelve, so this start checks and restamps with a time no
        // earlier than the first stamp.
        prefs.edit().putLong("update_time", firstCheck - 13 * HOUR).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(prefs.getLong("update_time", 0L) >= firstCheck);
        AppDriver.waitFor("the second update answer", () -> prefs.getString("url", null) != null);
    }

    /** The stand-in forces an update on a version below its latest; confirming hands the url to UpdateService,
     *  which downloads it, offers the install and stops. */
    @Test
    public void aForcedUpdateOffersTheDownload() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the apk is saved on the card
        // Version code 0 is below any latest version, which makes the update forced.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        MainActivity main = AppDriver.startApp();

        AppDriver.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The confirm button id comes from the SweetAlert library's resources.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Lets the posted work after the click run, including the dialog dismissal asserted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://api.vr-service.example/files/update.apk", service.getStringExtra("url"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The service downloads the apk, offers its install, then stops itself.
        UpdateService update = Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1).get();
        // The service was started with flags 0 and start id 1; the test waits until it stops
        // itself.
        AppDriver.waitFor("the service to stop", () -> shadowOf(update).isStoppedBySelf());
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved apk must not be writable by other users.
        assertFalse("world-writable", Files.getPosixFilePermissions(new File(install.getData().getPath()).toPath())
                .contains(PosixFilePermission.OTHERS_WRITE));
    }

    /** A failed update download says so and stops the service, as does a sticky restart without its intent. */
    @Test
    public void updateServiceStopsWhenItsDownloadFailsOrItsIntentIsLost() throws Exception {
        ApiServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class)
                .putExtra("app_name", "VR").putExtra("url", "http://api.vr-service.example/files/none.apk");
        UpdateService failed = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
        AppDriver.waitFor("the failed download's stop", () -> shadowOf(failed).isStoppedBySelf());
        NotificationManager notices = (NotificationManager) failed.getSystemService(Context.NOTIFICATION_SERVICE);
        // The failure is shown as the text of notification id 0.
        assertEquals("下载失败", shadowOf(notices).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT));

        UpdateService restarted = Robolectric.buildService(UpdateService.class).create().get();
        // Calls onStartCommand directly with a null intent, as a sticky restart would, using start
        // id 2; the service must stop at once.
        restarted.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }
}
