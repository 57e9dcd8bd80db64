/*
 * Exercises the home tab: its banner gallery, the list of home groups built by RecommendAdapter,
 * and the timer that advances the banners. It also covers where group titles and banners lead,
 * repeated loads, and the list the app uses for channel 2222 with the hide flag set. The list
 * carries the banner as a header, so helpers unwrap the HeaderViewListAdapter to reach the groups.
 * Rows are built with getView so they carry their click listeners, and the visible tab is found by
 * checking the fragment tags "0" to "3". Links opened through startActivity are read back as the
 * activity's next started intent.
 */
package cn.miriria.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.miriria.AppDriver;
import cn.miriria.adapter.RecommendAdapter;
import cn.miriria.channel.ChannelConfig;
import cn.miriria.ui.activity.MainActivity;
import cn.miriria.ui.activity.VrGameDetailActivity;
import cn.miriria.ui.activity.VrGameTableDetailActivity;
import cn.miriria.ui.activity.VrMoiveDetailActivity;
import cn.miriria.ui.activity.VrMovieProjectActivity;
import cn.miriria.ui.play.VideoPlayerActivity;
import cn.miriria.vrutils.MovieCommentListInfo;
import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.VrBannerInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miriria.vr.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    private static RecommendFragment recommendTab(MainActivity main) {
        // The home tab is registered under tag "0". The wait returns only once the group adapter
        // has rows.
        RecommendFragment tab = (RecommendFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        AppDriver.waitFor("the home groups", () -> groups(tab).getCount() > 0);
        return tab;
    }

    private static ListView list(RecommendFragment tab) {
        return (ListView) tab.getView().findViewById(R.id.vr_recommand_list);
    }

    private static RecommendAdapter groups(RecommendFragment tab) {
        // The banner header makes the ListView wrap its adapter in a HeaderViewListAdapter; the
        // wrapped adapter holds the groups.
        return (RecommendAdapter) ((HeaderViewListAdapter) list(tab).getAdapter()).getWrappedAdapter();
    }

    private static MovieCommentListInfo group(RecommendFragment tab, int position) {
        return (MovieCommentListInfo) groups(tab).getItem(position);
    }

    /** The row as the list builds it, with its listeners. */
    private static View row(RecommendFragment tab, int position) {
        // A null convertView makes the adapter build a fresh row, not reuse one already on screen.
        return groups(tab).getView(position, null, list(tab));
    }

    private static Intent next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    private static Fragment shownTab(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles first so pending tab changes are applied. The tags are checked in order 0 to 3,
        // and the first fragment that is present and not hidden is returned. The result is null if
        // none matches.
        for (int i = 0; i < 4; i++) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("" + i);
            if (fragment != null && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** The banner's name and the highlighted dot follow the gallery's selection. */
    private static void assertBannerShown(RecommendFragment tab) {
        // The gallery position is reduced modulo the banner count. For example, position 151 with
        // 3 banners gives index 1.
        int index = tab.bannerGallery.getSelectedItemPosition() % tab.bannerCount;
        View header = (View) tab.bannerGallery.getParent();
        assertEquals(((VrBannerInfo) tab.bannerItems.get(index)).getTitle(),
                ((TextView) header.findViewById(R.id.vr_tv_banner_name)).getText().toString());
        LinearLayout dots = (LinearLayout) header.findViewById(R.id.image_banner_position);
        assertEquals(tab.bannerCount, dots.getChildCount());
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Only the dot at the selected index uses the selected drawable; every other dot uses
            // the plain one.
            assertEquals(i == index ? R.drawable.binner_show_ico_sel : R.drawable.binner_show_ico,
                    shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void showsTheBannersAndHomeGroupsAndScrollsTheBanners() throws Exception {
        RecommendFragment tab = recommendTab(AppDriver.startApp());

        List<String> names = new ArrayList<>();
        for (int i = 0; i < groups(tab).getCount(); i++) {
            names.add(group(tab, i).getGroupName());
        }
        // The third group has an empty name.
        assertEquals(Arrays.asList("热门视频", "最新风景", "", "游戏榜", "精彩游戏", "演出专题"), names);
        assertEquals(4, group(tab, 0).getGroupData().size());
        assertEquals(3, tab.bannerItems.size());
        assertBannerShown(tab);

        // Every 2 s the next banner.
        int first = tab.bannerGallery.getSelectedItemPosition();
        // 2100 ms passes the first 2 s tick with 100 ms to spare. The following 2000 ms then
        // covers exactly one more tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(first + 1, tab.bannerGallery.getSelectedItemPosition());
        assertBannerShown(tab);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(first + 2, tab.bannerGallery.getSelectedItemPosition());
        assertBannerShown(tab);
    }

    /**
     * Mobile and wifi are set alike here, unlike the movies tab test, which keeps wifi off.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(online
                    ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
    }

    /** The tab tapped twice once the network is back runs two loads; they, or a rebuilt view, add nothing twice. */
    @Test
    public void aSecondLoadOrARebuiltViewAddsNothingTwice() throws Exception {
        // The app starts offline, so its first load fails. Going online and tapping the tab twice
        // then starts two loads.
        setOnline(false);
        MainActivity main = AppDriver.startApp();
        setOnline(true);
        main.findViewById(R.id.tabbutton_recdomment).performClick();
        main.findViewById(R.id.tabbutton_recdomment).performClick();
        RecommendFragment tab = recommendTab(main);
        // The AsyncTask pool is cast to ThreadPoolExecutor to read its active count and queue. The
        // wait ends only when both loads and their main-thread results are done.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        AppDriver.waitFor("both loads", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(6, groups(tab).getCount());
        assertEquals(3, tab.bannerItems.size());

        // Detaching and attaching rebuilds the fragment's view. The asserts require one banner
        // header and six groups afterwards, not duplicates.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        AppDriver.waitFor("the loads", () -> tasks.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(1, list(tab).getHeaderViewsCount());
        assertEquals(6, groups(tab).getCount());
    }

    @Test
    public void aMovieRowOpensItsDetail() throws Exception {
        MainActivity main = AppDriver.startApp();
        RecommendFragment tab = recommendTab(main);

        // Row 1's grid; position 2 must open the detail screen for the group's third movie.
        AdapterView<?> grid = (AdapterView<?>) row(tab, 1).findViewById(R.id.vr_gridview_item);
        grid.performItemClick(null, 2, 2);
        Intent detail = next(main);
        assertEquals(VrMoiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((MovieInfo) group(tab, 1).getGroupData().get(2)).getMovieId(), detail.getIntExtra("app_id", 0));
    }

    @Test
    public void groupTitlesAndBannersOpenWhatTheirLinksName() throws Exception {
        MainActivity main = AppDriver.startApp();
        RecommendFragment tab = recommendTab(main);

        // videolist?categoryId=2&orderTag=3: the movies tab on category 2's page.
        row(tab, 1).findViewById(R.id.vr_rlayout_title).performClick();
        // The title link switches to the movies tab, whose categories load asynchronously, so the
        // test waits for the pager's adapter.
        MoviesFragment movies = (MoviesFragment) shownTab(main);
        AppDriver.waitFor("the categories", () -> movies.viewPager.getAdapter() != null);
        assertEquals(1, movies.viewPager.getCurrentItem());
        // videolist?categoryId=1, now that the movies tab exists.
        row(tab, 0).findViewById(R.id.vr_rlayout_title).performClick();
        assertEquals(0, movies.viewPager.getCurrentItem());

        row(tab, 3).findViewById(R.id.vr_rlayout_title).performClick();
        Intent table = next(main);
        assertEquals(VrGameTableDetailActivity.class.getName(), table.getComponent().getClassName());
        // Row 3's link must reach the table screen with group 103 and order tag -10.
        assertEquals(103, table.getIntExtra("groupId", 0));
        assertEquals(-10, table.getIntExtra("orderTag", 0));

        row(tab, 4).findViewById(R.id.vr_rlayout_title).performClick();
        // Row 4's title switches to the market tab instead of starting an activity.
        assertTrue(shownTab(main) instanceof MarketFragment);

        row(tab, 5).findViewById(R.id.vr_rlayout_title).performClick();
        VrMovieProjectActivity project = AppDriver.follow(main, VrMovieProjectActivity.class);
        assertEquals("演出专题", project.getIntent().getStringExtra("title"));
        assertEquals(3, project.getIntent().getIntExtra("groupId", 0));
        PullToRefreshListView projectList = (PullToRefreshListView) project.findViewById(R.id.vr_moive_swiperefresh);
        // PULL_FROM_END lets the project list load more only by pulling up at its end.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, projectList.getMode());
        // The list's own loading header and the project's header.
        assertEquals(2, projectList.getRefreshableView().getHeaderViewsCount());

        // The banners: video://id=31, game://id=10001, videoindex.
        tab.bannerGallery.performItemClick(null, 150, 150);
        // Position 150 modulo 3 banners is 0, the first banner; 151 and 152 give the second and
        // third.
        Intent movie = next(main);
        assertEquals(VrMoiveDetailActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals(31, movie.getIntExtra("app_id", 0));
        tab.bannerGallery.performItemClick(null, 151, 151);
        Intent game = next(main);
        assertEquals(VrGameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(10001, game.getIntExtra("app_id", 0));
        // Returns to the home tab first, so the tab change checked next can only come from the
        // third banner.
        main.findViewById(R.id.tabbutton_recdomment).performClick();
        tab.bannerGallery.performItemClick(null, 152, 152);
        assertTrue(shownTab(main) instanceof MoviesFragment);
    }

    /** The channel is fixed by the manifest; the test sets the field the app reads it into. */
    private static void setChannel(int channel) throws Exception {
        // The channel read from the manifest must be positive before it is overwritten.
        assertTrue(ChannelConfig.channelId > 0);
        // Reads the Unsafe singleton by reflection and writes the int directly at the static
        // field's base and offset.
        Field field = ChannelConfig.class.getField("channelId");
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Class<?> type = unsafe.getClass();
        Object base = type.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
        long offset = (Long) type.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
        Method putInt = type.getMethod("putInt", Object.class, long.class, int.class);
        putInt.invoke(unsafe, base, offset, channel);
    }

    /** Channel 2222 with the hide flag: the old "recommend" list, movies tab and search hidden, rows play. */
    @Test
    public void channel2222WithTheHideFlagUsesTheRecommendList() throws Exception {
        ApiServer.start();
        // The manifest's channel is saved so the finally block can restore it for later tests.
        int channel = ChannelConfig.channelId;
        setChannel(2222);
        try {
            // The flag is committed before the activity is built, so it is already stored when the
            // activity is created.
            RuntimeEnvironment.getApplication().getSharedPreferences("whtvr_ishide", 0).edit()
                    .putInt("whtvr_ishide", 1).commit();
            // Builds a new MainActivity under the changed channel and flag instead of using
            // AppDriver.startApp.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecommendFragment tab = recommendTab(main);

            assertEquals(View.GONE, main.findViewById(R.id.tabbutton_apk).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.top_search).getVisibility());
            // This list has three groups, the first named as shown and the second using the
            // landscape display model.
            assertEquals(3, groups(tab).getCount());
            assertEquals("热门视频", group(tab, 0).getGroupName());
            assertEquals("VIEW_VIDEO_LANDSCAPE", group(tab, 1).getDisplayModel());
            assertEquals(3, tab.bannerItems.size());

            MovieInfo movie = (MovieInfo) group(tab, 0).getGroupData().get(0);
            ((AdapterView<?>) row(tab, 0).findViewById(R.id.vr_gridview_item)).performItemClick(null, 0, 0);
            // Robolectric's network is mobile data: the app asks first.
            ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            // With the mobile-data prompt confirmed, the row must start the player with the
            // movie's link as the intent data.
            Intent play = next(main);
            assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
            assertEquals(movie.getLink(), play.getDataString());
        } finally {
            setChannel(channel);
        }
    }
}
