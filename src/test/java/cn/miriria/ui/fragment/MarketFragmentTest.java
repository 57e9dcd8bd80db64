/*
 * Tests MarketFragment, the games tab of MainActivity, against ApiServer: the recommend page with
 * its banners and groups, the type page, the three curated pages with their paging, pull to
 * refresh, the download and install buttons in rows, and behaviour offline or after the fragment
 * is removed. openGamesTab sets the main and market fields that the other helpers read, so it, or
 * the offline test's own setup, has to run first. Paging is driven by real touch events on the
 * swipe layouts through pullUp, refreshing by calling SwipeRefreshLayout's listener through
 * reflection, and since pages load in the background, tests wait through AppDriver.waitFor or
 * fixed idles of the main looper.
 */
package cn.miriria.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.miriria.AppDriver;
import cn.miriria.adapter.MovieDetailViews;
import cn.miriria.ui.activity.MainActivity;
import cn.miriria.ui.activity.VrGameDetailActivity;
import cn.miriria.ui.activity.VrGameTableDetailActivity;
import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.VrGameInfo;

import com.miriria.vr.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MarketFragmentTest {

    /**
     * Both stay null until openGamesTab or the offline test assigns them.
     */
    private MainActivity main;
    private MarketFragment market;

    /** From the launcher to MainActivity's games tab, whose recommend page loads gameV2. */
    private void openGamesTab() throws Exception {
        main = AppDriver.startApp();
        main.findViewById(R.id.tabbutton_tools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The games tab's fragment is tagged "2"; idling first lets the tab switch commit so the
        // lookup finds it.
        market = (MarketFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        AppDriver.waitFor("gameV2 groups", () -> market.recommendAdapter.getCount() > 0);
    }

    /** Clicks the page's tab in VrTalkTabView and waits for its list. */
    private ListView openPage(int tab, int listId) {
        ((ViewGroup) market.tabView.getChildAt(0)).getChildAt(tab).performClick();
        // tab indexes the buttons inside tabView's first child; the page's list is then found by
        // id in the fragment's view.
        ListView list = (ListView) market.getView().findViewById(listId);
        AppDriver.waitFor("page " + tab, () -> list.getAdapter().getCount() > 0);
        // The extra 100 ms lets layout settle after the data arrives, so later setSelection calls
        // and touch events see the filled list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    private int gameId(ListView list, int position) {
        return ((VrGameInfo) list.getAdapter().getItem(position)).getId();
    }

    private Intent nextStarted() {
        // Takes the next started intent, so each call returns a newer one than the call before.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void recommendPageShowsGameV2AndOpensBannerAndGameTargets() throws Exception {
        openGamesTab();
        // The first group (banners 5, 6, 7) feeds the header gallery, the other four groups the list.
        assertEquals(3, market.bannerCount);
        assertEquals("VR赛车", ((TextView) market.getView().findViewById(R.id.vr_tv_banner_name)).getText());
        assertEquals(4, market.recommendAdapter.getCount());
        ListView list = (ListView) market.getView().findViewById(R.id.vr_recommand_list);
        // A group row's views are held in its tag; position 3 is the fourth group.
        MovieDetailViews hotGroup = (MovieDetailViews) market.recommendAdapter.getView(3, null, list).getTag();
        assertEquals("下载排行", hotGroup.textTitle.getText());

        market.bannerGallery.performItemClick(null, 201, 0); // 201 % 3 = banner 5, game://id=10016
        // A game target opens VrGameDetailActivity with the game's id as app_id.
        Intent banner = nextStarted();
        assertEquals(VrGameDetailActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(10016, banner.getIntExtra("app_id", 0));
        market.bannerGallery.performItemClick(null, 1, 0); // gamelist?categoryId=201&orderTag=2
        // A game-list target opens VrGameTableDetailActivity with the link's query values as int
        // extras.
        Intent table = nextStarted();
        assertEquals(VrGameTableDetailActivity.class.getName(), table.getComponent().getClassName());
        assertEquals(201, table.getIntExtra("categoryId", 0));
        assertEquals(2, table.getIntExtra("orderTag", 0));

        hotGroup.gridItems.performItemClick(null, 0, 0); // the most downloaded game
        assertEquals(10003, nextStarted().getIntExtra("app_id", 0));
        // Adapter position 0 is the first list group, whose second cell is game 10019.
        MovieDetailViews landscape = (MovieDetailViews) market.recommendAdapter.getView(0, null, list).getTag();
        landscape.gridItems.performItemClick(null, 1, 0); // 推荐游戏: 10016, 10019, ...
        assertEquals(10019, nextStarted().getIntExtra("app_id", 0));
    }

    @Test
    public void typePageListsGetCategoryGamesAndOpensTheTypeTable() throws Exception {
        openGamesTab();
        ((ViewGroup) market.tabView.getChildAt(0)).getChildAt(1).performClick();
        AdapterView<?> grid = (AdapterView<?>) market.getView().findViewById(R.id.game_listview);
        // The type page lists four categories once its answer arrives.
        AppDriver.waitFor("game types", () -> grid.getAdapter().getCount() == 4);

        // Position 1 is the second category; its title and categoryId 202 travel to the table
        // screen as extras.
        grid.performItemClick(null, 1, 1);
        Intent intent = nextStarted();
        assertEquals(VrGameTableDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("竞速", intent.getStringExtra("title"));
        assertEquals(202, intent.getIntExtra("categoryId", 0));
    }

    /** Must-have (104), new (105) and hot (103) pages; each pages on its own until a page comes back empty. */
    @Test
    public void curatedPagesLoadTheirGroupsPageByPageWithRefresh() throws Exception {
        openGamesTab();
        // The must-have page's first page holds six rows, the second being game 10016.
        ListView must = openPage(2, R.id.must_listview);
        assertEquals(6, must.getAdapter().getCount());
        assertEquals(10016, gameId(must, 1));
        // Tab 4 is the hot page, shown in new_listview and paged by newSwipeLayout; a first page
        // holds 12 games.
        ListView hot = openPage(4, R.id.new_listview);
        assertEquals(12, hot.getAdapter().getCount());
        assertEquals(10003, gameId(hot, 0)); // most downloads

        // A tap at the list's end is no drag, and loads nothing.
        hot.setSelection(hot.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        float y = market.newSwipeLayout.getHeight() - 10;
        market.newSwipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        market.newSwipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // newPageIndex staying 1 shows the tap did not advance the paging.
        assertEquals(1, market.newPageIndex);

        // Page 2 adds 11 games, 12 + 11 = 23; page 3 comes back empty, so the index still moves to
        // 3 while the count stays 23 and the loading dialog closes.
        pullUp(market.newSwipeLayout, hot);
        AppDriver.waitFor("page 2", () -> hot.getAdapter().getCount() == 23);
        pullUp(market.newSwipeLayout, hot);
        AppDriver.waitFor("empty page 3", () -> market.newPageIndex == 3 && !market.loadingDialog.isShowing());
        assertEquals(23, hot.getAdapter().getCount());

        // The hot list's paging leaves the new list on its own first page, and its load more asks for its page 2.
        ListView latest = openPage(3, R.id.type_gridview_type);
        // The new page keeps its own index, so its first pull asks for its page 2 and also reaches
        // 23 rows.
        assertEquals(12, latest.getAdapter().getCount());
        assertEquals(10010, gameId(latest, 0)); // newest pubdate
        pullUp(market.typeSwipeLayout, latest);
        AppDriver.waitFor("its page 2", () -> latest.getAdapter().getCount() == 23);

        // Refreshing resets newPageIndex to 1 at once and replaces the 23 rows with the 12 of page
        // 1.
        pullDown(market.newSwipeLayout);
        assertEquals(1, market.newPageIndex);
        AppDriver.waitFor("refreshed page 1", () -> hot.getAdapter().getCount() == 12);
        assertEquals(10003, gameId(hot, 0));
    }

    /** A refresh pulled just before the games screen goes runs nothing against it after its delay. */
    @Test
    public void aRefreshPulledJustBeforeLeavingEndsQuietly() throws Exception {
        openGamesTab();
        openPage(2, R.id.must_listview);
        // The listener is called directly because no drag is needed; the fragment is then removed
        // before its delayed work runs.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(market.mustSwipeLayout)).onRefresh();
        main.getSupportFragmentManager().beginTransaction().remove(market).commitNow();
        // The test passes if the delayed work runs without throwing; a null getActivity confirms
        // the fragment was detached by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(market.getActivity());
    }

    /** A load more that fails closes its dialog and asks for the same page next time. */
    @Test
    public void aFailedLoadMoreIsAskedAgain() throws Exception {
        openGamesTab();
        ListView hot = openPage(4, R.id.new_listview);
        // With the server stopped the load fails; the restart sits in finally so a failed wait
        // does not leave later tests without a server.
        ApiServer.stop();
        try {
            pullUp(market.newSwipeLayout, hot);
            AppDriver.waitFor("the failed page", () -> !market.loadingDialog.isShowing());
        } finally {
            ApiServer.start();
        }
        // newPageIndex stays 1 after the failure, so the next pull asks for page 2 again.
        assertEquals(1, market.newPageIndex);
        pullUp(market.newSwipeLayout, hot);
        AppDriver.waitFor("page 2", () -> hot.getAdapter().getCount() == 23);
    }

    /** An empty list of gameV2 groups, on a games tab opened offline, leaves the recommend page empty. */
    @Test
    public void anEmptyGameV2AnswerLeavesTheRecommendPageEmpty() throws Exception {
        main = AppDriver.startApp();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and Wi-Fi are both marked disconnected before the tab opens.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        main.findViewById(R.id.tabbutton_tools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        market = (MarketFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        // Hands dataHandler a message with what -400 and an empty group list directly, the same
        // path an answer with no groups takes.
        market.dataHandler.dispatchMessage(market.dataHandler.obtainMessage(-400, new ArrayList<>()));
        assertEquals(0, market.recommendAdapter.getCount());
        // With no groups the adapter stays empty while gameMarketLayout stays visible.
        assertEquals(View.VISIBLE, market.gameMarketLayout.getVisibility());
    }

    /** GameActionListener: on mobile data with the switch off it asks first; on Wi-Fi it starts. */
    @Test
    public void rowDownloadButtonAsksOnMobileDataAndStartsOnWifi() throws Exception {
        openGamesTab();
        ListView hot = openPage(4, R.id.new_listview);
        TextView button = (TextView) hot.getAdapter().getView(0, null, hot).findViewById(R.id.vr_tv_down_item);
        assertEquals("下载", button.getText());

        button.performClick(); // Robolectric's default network is mobile data
        // A dialog shows and no service has started before the user confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedService());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming stores isNetDown = 1, the mobile-download switch, then starts the download
        // and relabels the button.
        assertEquals(1, main.getSharedPreferences("netconneted", 0).getInt("isNetDown", 0));
        assertEquals("下载中", button.getText());
        Intent service = shadowOf(main).getNextStartedService();
        // Rows use their own service action, distinct from the movie download's, and pass a type
        // extra of 6.
        assertEquals("cn.miriria.download.services.IDownloadServicevrTwo", service.getAction());
        assertEquals(6, service.getIntExtra("type", 0));

        // Switching to Wi-Fi only and resetting the stored switch to 0 means the next download can
        // start without asking only because of Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.getSharedPreferences("netconneted", 0).edit().putInt("isNetDown", 0).commit();
        // Clears the remembered dialog so the assertNull below sees only a dialog from the second
        // click.
        ShadowDialog.reset();
        TextView second = (TextView) hot.getAdapter().getView(1, null, hot).findViewById(R.id.vr_tv_down_item);
        second.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("下载中", second.getText());
        // The started service carries the second row's game id as game_id.
        assertEquals(gameId(hot, 1), shadowOf(main).getNextStartedService().getIntExtra("game_id", 0));
    }

    /** GameListAdapter: a game with no grade shows no stars; a downloaded game's install makes its apk readable. */
    @Test
    public void rowsShowAGameWithNoGradeAndInstallADownloadedApkReadable() throws Exception {
        // Mounted storage makes AppUtils.getDownloadDirectory a writable folder for the apk below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openGamesTab();
        ListView hot = openPage(4, R.id.new_listview);
        VrGameInfo game = (VrGameInfo) hot.getAdapter().getItem(0);
        // An empty grade string gives a rating of 0 in the row.
        game.setGrade("");
        // An apk named after the game in the download folder marks the game downloaded, so its
        // button reads install.
        File apk = new File(AppUtils.getDownloadDirectory() + game.getName() + ".apk");
        Files.write(apk.toPath(), new byte[1]);
        // Owner-only permissions make the change visible: after the click the file is rwxr-xr-x.
        Files.setPosixFilePermissions(apk.toPath(), PosixFilePermissions.fromString("rw-------"));
        View row = hot.getAdapter().getView(0, null, hot);
        assertEquals(0, ((RatingBar) row.findViewById(R.id.vr_game_detail_rating)).getRating(), 0);
        TextView button = (TextView) row.findViewById(R.id.vr_tv_down_item);
        assertEquals("安装", button.getText());

        button.performClick();
        assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(apk.toPath())));
        // The install intent's data path is the apk's own path.
        assertEquals(apk.getPath(), nextStarted().getData().getPath());
    }

    /** Drags up on the real swipe layout with its list at the end: the gesture that loads the next page. */
    private static void pullUp(View layout, ListView list) {
        // Selects the last row so the list sits at its end, then sends a down 10 px above the
        // layout's bottom, ten moves of 20 px each, 200 px up within 120 ms, and an up. The 1500
        // ms idle lets the requested page load and its dialog close.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y - i * 20, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y - 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Pull to refresh: Robolectric ends no View animation, after which SwipeRefreshLayout calls its listener. */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // The idle lets the work the refresh posts run before the caller checks the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
