/*
 * Drives the movies tab of the running app under Robolectric against the stub API server. Each
 * test opens the tab, waits for its category buttons and the pager of per-category pages, and
 * pages through a category's movie grid by calling the pull-to-refresh listener directly. Other
 * tests stop the stub server or fake the connectivity state to check that a failed load ends its
 * spinner and dialog and that the retry button loads again. Each server stop is paired with a
 * start in a finally block, so later steps and tests find the server running.
 */
package cn.miriria.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.miriria.AppDriver;
import cn.miriria.ui.activity.MainActivity;
import cn.miriria.ui.activity.VrMoiveDetailActivity;
import cn.miriria.vrutils.MovieInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.miriria.vr.R;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MoviesFragmentTest {

    /**
     * Clicking the tab button queues the fragment change; idling the main looper runs it, so the
     * lookup by the tag "1" finds the fragment.
     */
    private static MoviesFragment moviesTab(MainActivity main) {
        main.findViewById(R.id.tabbutton_apk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MoviesFragment) main.getSupportFragmentManager().findFragmentByTag("1");
    }

    private static List<String> texts(RadioGroup group) {
        List<String> texts = new ArrayList<>();
        // Every child is cast to TextView, so a child of any other type would throw
        // ClassCastException.
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** The page's grid after a load: waits until the page holds {@code count} movies. */
    private static void waitForMovies(VrMovieChildFragment page, int count) {
        // All four conditions must hold at once: the list and the adapter at the expected count
        // and the refresh ended. Otherwise the wait could pass after the data arrives but before
        // the grid shows it.
        AppDriver.waitFor(count + " movies", () -> page.movies != null && page.movies.size() == count
                && page.movieAdapter.getCount() == count && !page.refreshGrid.isRefreshing());
    }

    /** As a pull-up released past the footer ends: refreshing, then the app's MovieListRefreshListener. */
    private static void pullUp(VrMovieChildFragment page) throws Exception {
        // Clears any refreshing state left by an earlier pull before the listener runs.
        page.refreshGrid.setRefreshing(false);
        // The listener is read from PullToRefreshBase's private field by reflection. Calling its
        // onPullUpToRefresh stands in for the user's pull gesture.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) listener.get(page.refreshGrid)).onPullUpToRefresh(page.refreshGrid);
    }

    private static String footerText(VrMovieChildFragment page) {
        // The footer label's id comes from the pull-to-refresh library's own R class, not the
        // app's.
        return ((TextView) page.refreshGrid.findViewById(com.handmark.pulltorefresh.library.R.id.pull_to_refresh_text))
                .getText().toString();
    }

    @Test
    public void showsCategoriesChannelsAndPagesAndOpensAMovie() throws Exception {
        MainActivity main = AppDriver.startApp();
        MoviesFragment tab = moviesTab(main);
        AppDriver.waitFor("the categories", () -> tab.naviGroup.getChildCount() > 0);
        assertEquals(Arrays.asList("电影", "风景", "演出"), texts(tab.naviGroup));
        assertEquals(3, tab.viewPager.getAdapter().getCount());

        // Category pages are cached under the text of their category button.
        VrMovieChildFragment page = (VrMovieChildFragment) tab.fragmentCache.get("电影");
        AppDriver.waitFor("the first page", () -> page != null && page.getView() != null);
        RadioGroup channels = (RadioGroup) page.getView().findViewById(R.id.rg_navi_child);
        assertEquals(Arrays.asList("所有", "动作", "科幻", "恐怖"), texts(channels));
        // 所有: the 30 movies of category 1, hottest first, 24 a page; pulling up loads the next page.
        waitForMovies(page, 24);
        // Movie 28 is the first movie in the stub data's order.
        assertEquals(28, ((MovieInfo) page.movies.get(0)).getMovieId());
        // The first pull loads page 2 and adds 6 movies (24 + 6 = 30). The second pull asks for
        // page 3, which is empty, so the footer changes, page stays 3 and the grid keeps 30.
        pullUp(page);
        waitForMovies(page, 30);
        pullUp(page);
        AppDriver.waitFor("the empty page", () -> "没有数据了...".equals(footerText(page)));
        assertEquals(3, page.page);
        assertEquals(30, page.movieAdapter.getCount());

        // Child 2 is the third channel button. Its load replaces the grid with that channel's 10
        // movies and resets the page counter to 1.
        channels.getChildAt(2).performClick();
        waitForMovies(page, 10);
        assertEquals(1, page.page);

        // The arguments are view, position and id; position 3 must open the detail screen with
        // that movie's id as "app_id".
        page.gridView.performItemClick(null, 3, 3);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(VrMoiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((MovieInfo) page.movies.get(3)).getMovieId(), detail.getIntExtra("app_id", 0));
    }

    /** With the server down, the categories show the retry panel, and a page or channel load ends its spinner and dialog. */
    @Test
    public void failedLoadsEndTheirWaitAndAreRetried() throws Exception {
        MainActivity main = AppDriver.startApp();
        // The server is stopped only after the app has started, so only the tab's first category
        // load fails.
        ApiServer.stop();
        MoviesFragment tab;
        try {
            tab = moviesTab(main);
            AppDriver.waitFor("the retry panel", () -> tab.noConnectLayout.getVisibility() == View.VISIBLE);
            // The failed load must also close the loading dialog, not just show the panel.
            assertFalse(tab.loadingDialog.isShowing());
        } finally {
            ApiServer.start();
        }
        // The view with id refuse is the retry panel's button.
        tab.rootView.findViewById(R.id.refuse).performClick();
        AppDriver.waitFor("the categories", () -> tab.naviGroup.getChildCount() == 3);
        VrMovieChildFragment page = (VrMovieChildFragment) tab.fragmentCache.get("电影");
        AppDriver.waitFor("the first page", () -> page != null && page.getView() != null);
        waitForMovies(page, 24);

        ApiServer.stop();
        try {
            // A failed pull-up must end the refresh, which the following waitForMovies requires,
            // and must keep the 24 movies.
            pullUp(page);
            waitForMovies(page, 24);
            ((RadioGroup) page.getView().findViewById(R.id.rg_navi_child)).getChildAt(2).performClick();
            // The dialog is already showing right after the click, before the failing load ends.
            assertTrue(page.loadingDialog.isShowing());
            AppDriver.waitFor("the dialog closed", () -> !page.loadingDialog.isShowing());
        } finally {
            ApiServer.start();
        }
        // The failed channel load left the page unchanged, so with the server back a pull-up loads
        // that channel's first page: 10 movies, page 1.
        pullUp(page);
        waitForMovies(page, 10);
        assertEquals(1, page.page);
    }

    /**
     * Only mobile data follows the flag; wifi always reads as disconnected, so "online" here means
     * connected over mobile data.
     */
    private static void setOnline(Context context, boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, state));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
    }

    /** Offline the tab shows the no-connection panel; its retry button loads once the network is back. */
    @Test
    public void offlineShowsTheRetryPanel() throws Exception {
        MainActivity main = AppDriver.startApp();
        setOnline(main, false);
        MoviesFragment tab = moviesTab(main);
        // The panel is checked with no wait, so it must be visible as soon as the tab opens.
        assertEquals(View.VISIBLE, tab.noConnectLayout.getVisibility());
        assertEquals(0, tab.naviGroup.getChildCount());

        setOnline(main, true);
        tab.rootView.findViewById(R.id.refuse).performClick();
        AppDriver.waitFor("the categories", () -> tab.naviGroup.getChildCount() == 3);
        assertEquals(View.GONE, tab.noConnectLayout.getVisibility());
    }
}
