/*
 * Tests the game table screen, opened from the games tab either through a game type or through a
 * curated group. Games are read from the wrapped adapter of the pull-to-refresh list, so the pull
 * header and footer never count. pullUp fakes the user's upward drag from the last row and waits
 * until refreshing ends. Between them the tests check paging, the order tabs, retrying after a
 * failed page, keeping pages when a tab is shown again, and the group summary surviving
 * recreation.
 */
package cn.miriria.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.miriria.AppDriver;
import cn.miriria.adapter.MovieDetailViews;
import cn.miriria.vrutils.VrGameInfo;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miriria.vr.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VrGameTableDetailActivityTest {

    /**
     * Set by openGamesTab; market is the root view of the fragment tagged "2", which holds the
     * games tabs and lists.
     */
    private MainActivity main;
    private View market;

    private void openGamesTab() throws Exception {
        main = AppDriver.startApp();
        main.findViewById(R.id.tabbutton_tools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        market = main.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    /**
     * The ListView's adapter is a HeaderViewListAdapter because of the pull header and footer; the
     * wrapped adapter holds only the games.
     */
    private static ListAdapter games(VrGameTableDetailActivity table) {
        ListView list = ((PullToRefreshListView) table.findViewById(R.id.vr_moive_swiperefresh)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static int firstId(VrGameTableDetailActivity table) {
        return ((VrGameInfo) games(table).getItem(0)).getId();
    }

    /** Drags the list up from its last row, as the user pulls for the next page, and waits for it. */
    private static void pullUp(VrGameTableDetailActivity table) {
        PullToRefreshListView pull = (PullToRefreshListView) table.findViewById(R.id.vr_moive_swiperefresh);
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getCount() - 2); // the last row, above the pull footer
        // The 100 ms idle lets the selection scroll finish before the drag starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px above the bottom and moves up 40 px in each of ten steps, 10 ms
        // apart, so with height h it runs from h-10 to h-410 before the finger is lifted.
        float y = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y - i * 40, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, y - 400, 0));
        // Fails right away if the gesture did not start a refresh, instead of waiting in vain.
        assertTrue(pull.isRefreshing());
        AppDriver.waitFor("next page", () -> !pull.isRefreshing());
    }

    private VrGameTableDetailActivity openFirstTypeTable() throws Exception {
        openGamesTab();
        ((ViewGroup) ((ViewGroup) market.findViewById(R.id.vr_game_tabview)).getChildAt(0)).getChildAt(1).performClick();
        AdapterView<?> types = (AdapterView<?>) market.findViewById(R.id.game_listview);
        AppDriver.waitFor("game types", () -> types.getAdapter().getCount() > 0);
        types.performItemClick(null, 0, 0);
        VrGameTableDetailActivity table = AppDriver.follow(main, VrGameTableDetailActivity.class);
        return table;
    }

    /** From the games tab's type page: getGameList by order tag, 12 a page until an empty one. */
    @Test
    public void typeTableListsItsGamesByOrderTagPageByPageAndOpensAGame() throws Exception {
        VrGameTableDetailActivity table = openFirstTypeTable();

        TextView title = (TextView) table.findViewById(R.id.app_detail_title);
        assertEquals("射击", title.getText());
        // The title must end at or before the left edge of the download manager button.
        assertTrue("the title beside the buttons", title.getRight() <= table.findViewById(R.id.top_down_manager_btn).getLeft());
        AppDriver.waitFor("page 1", () -> games(table).getCount() == 12);
        assertEquals(10001, firstId(table)); // orderTag 1: all, by id
        pullUp(table);
        // Page 1 holds 12 games, and the first pull adds the remaining 3, giving 15.
        assertEquals(15, games(table).getCount());
        // The next page comes back empty, so the count stays at 15.
        pullUp(table);
        assertEquals(15, games(table).getCount());

        ListView list = ((PullToRefreshListView) table.findViewById(R.id.vr_moive_swiperefresh)).getRefreshableView();
        // The pull header sits at position 0, so position 2 is the second game, 10002.
        list.performItemClick(null, 2, 0); // under the pull header
        Intent detail = shadowOf(table).getNextStartedActivity();
        assertEquals(VrGameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(10002, detail.getIntExtra("app_id", 0));

        // The hot tab reloads from page 1 with 10003 first; the new tab does the same with 10010
        // first.
        table.findViewById(R.id.vr_tv_game_fire).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.waitFor("hot page 1", () -> games(table).getCount() == 12 && firstId(table) == 10003);
        table.findViewById(R.id.vr_tv_game_new).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.waitFor("new page 1", () -> games(table).getCount() == 12 && firstId(table) == 10010);
    }

    /** A pull that fails loads that page on the next pull; a tab shown again keeps the pages it had. */
    @Test
    public void aFailedPullIsRetriedAndATabShownAgainKeepsItsPages() throws Exception {
        VrGameTableDetailActivity table = openFirstTypeTable();
        AppDriver.waitFor("page 1", () -> games(table).getCount() == 12);

        // The pull fails while the server is down; finally restarts the server even if pullUp
        // throws.
        ApiServer.stop();
        try {
            pullUp(table);
        } finally {
            ApiServer.start();
        }
        // The failed pull adds nothing, and the next pull still loads page 2 (12 to 15), so the
        // failure did not move the page on.
        assertEquals(12, games(table).getCount());
        pullUp(table);
        assertEquals(15, games(table).getCount());

        table.findViewById(R.id.vr_tv_game_fire).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.waitFor("hot page 1", () -> games(table).getCount() == 12 && firstId(table) == 10003);
        // Going back to the all tab shows its 15 games with 10001 first without a reload, so its
        // pages were kept.
        table.findViewById(R.id.vr_tv_game_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, games(table).getCount());
        assertEquals(10001, firstId(table));
    }

    /** The curated group's logo and summary head its list, also after the screen is recreated. */
    @Test
    public void curatedAreaShowsItsSummaryAboveTheGamesAndSurvivesRecreation() throws Exception {
        openGamesTab();
        ListView groups = (ListView) market.findViewById(R.id.vr_recommand_list);
        AppDriver.waitFor("gameV2 groups", () -> groups.getAdapter().getCount() > 1);
        ((MovieDetailViews) groups.getAdapter().getView(3, null, groups).getTag()).layoutTitle.performClick();
        // The table is built from the intent main started, so the controller can recreate it
        // later.
        ActivityController<VrGameTableDetailActivity> controller = Robolectric.buildActivity(
                VrGameTableDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        VrGameTableDetailActivity table = controller.get();
        // Group 106 holds 4 games, and its summary is shown above them.
        AppDriver.waitFor("group 106", () -> games(table).getCount() == 4);
        TextView summary = (TextView) table.findViewById(R.id.vr_tv_game_summary);
        assertTrue(summary.isShown());
        assertTrue(summary.getText().length() > 0);

        ListView list = ((PullToRefreshListView) table.findViewById(R.id.vr_moive_swiperefresh)).getRefreshableView();
        // The first position after the headers is the first game, 10005.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(10005, shadowOf(table).getNextStartedActivity().getIntExtra("app_id", 0));

        // After recreation the screen loads group 106 again and still shows the summary.
        VrGameTableDetailActivity again = controller.recreate().get();
        AppDriver.waitFor("group 106 again", () -> games(again).getCount() == 4);
        assertTrue(again.findViewById(R.id.vr_tv_game_summary).isShown());
    }

    /** A gamearea=G link opens the table on gameExtOrder's group G, without the order tabs. */
    @Test
    public void curatedAreaListsTheGroupFromGameExtOrder() throws Exception {
        openGamesTab();
        ListView groups = (ListView) market.findViewById(R.id.vr_recommand_list);
        AppDriver.waitFor("gameV2 groups", () -> groups.getAdapter().getCount() > 1);
        MovieDetailViews area = (MovieDetailViews) groups.getAdapter().getView(3, null, groups).getTag();
        assertEquals("精品专区", area.textTitle.getText());
        area.layoutTitle.performClick();
        VrGameTableDetailActivity table = AppDriver.follow(main, VrGameTableDetailActivity.class);

        // The order tabs are hidden for a curated group.
        assertEquals(View.GONE, table.findViewById(R.id.vr_option_game).getVisibility());
        AppDriver.waitFor("group 106", () -> games(table).getCount() == 4);
        assertEquals(10005, firstId(table));
        // A pull adds nothing, so the group's 4 games are all there is.
        pullUp(table);
        assertEquals(4, games(table).getCount());
    }
}
