/*
 * Robolectric tests that start the app, switch to the user centre tab and check where each entry
 * leads, then exercise the collection and watch-history screens. The helpers build the path:
 * openUserCentre clicks the tab and idles the main looper, openEntry clicks an entry and returns
 * the screen it started, and opened checks the next started intent. Movies and games are built in
 * memory and saved through CollectDB and HistoryDB before a screen opens, so the screen lists them
 * when it is created. clearSavedMovies runs both before and after every test, so saved rows never
 * leak from one test into the next.
 */
package cn.miriria.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.miriria.AppDriver;
import cn.miriria.db.CollectDB;
import cn.miriria.db.HistoryDB;
import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.VrGameInfo;

import com.miriria.vr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /** CollectDB and HistoryDB keep the first test's context, so their rows outlive a test: start and end empty. */
    @Before
    @After
    public void clearSavedMovies() {
        // Removes every collected movie; the next line does the same for collected games (apks).
        CollectDB.getInstance(RuntimeEnvironment.getApplication()).deleteMovieAll();
        CollectDB.getInstance(RuntimeEnvironment.getApplication()).deleteApkAll();
        // HistoryDB is emptied one movie at a time, by id, because no delete-all call is used for
        // it here.
        HistoryDB history = HistoryDB.getInstance(RuntimeEnvironment.getApplication());
        for (MovieInfo old : history.getMovieInfos()) {
            history.deleteMovie(old.getMovieId());
        }
    }

    /**
     * Idling the main looper after the tab click runs the work the switch posted, so the entry
     * views exist before callers look them up.
     */
    private static MainActivity openUserCentre() throws Exception {
        MainActivity main = AppDriver.startApp();
        main.findViewById(R.id.tabbutton_rush).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Generic in the screen type, so each caller gets its own activity class back without a cast.
     * The second idle lets the new screen finish the work it queued, such as filling its lists,
     * before assertions read them.
     */
    private static <A extends Activity> A openEntry(int entry, Class<A> type) throws Exception {
        MainActivity main = openUserCentre();
        main.findViewById(entry).performClick();
        A screen = AppDriver.follow(main, type);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Only id, title and icon are set; the icon path ends with the id, so id 13 gives a name
     * ending in m13.png.
     */
    private static MovieInfo movie(int id, String title) {
        MovieInfo movie = new MovieInfo();
        movie.setMovieId(id);
        movie.setTitle(title);
        movie.setIcon("http://api.vr-service.example/files/img/m" + id + ".png");
        return movie;
    }

    /**
     * Grade, size and download count are the same for every game, so only the id and name tell
     * games apart. The apk URL ends with the id, so 10001 gives 10001.apk.
     */
    private static VrGameInfo game(int id, String name) {
        VrGameInfo game = new VrGameInfo();
        game.setId(id);
        game.setName(name);
        game.setIcon("http://api.vr-service.example/files/img/g" + id + ".png");
        game.setGrade("7.2");
        game.setSize("120");
        game.setDownCount(5390);
        game.setDownUrl("http://api.vr-service.example/files/apk/" + id + ".apk");
        return game;
    }

    /** The row's checkbox, ticked as the user does. */
    private static void tick(AbsListView list, int position) {
        // The row is built through the adapter with a null convert view, not taken from the list's
        // children, and its vr_cb_delete checkbox is clicked.
        list.getAdapter().getView(position, null, list).findViewById(R.id.vr_cb_delete).performClick();
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String opened(Activity from, Class<?> type) {
        // Each call takes one started intent off the shadow's record, so a second call does not
        // see the same launch again; if nothing was started, next is null and the following line
        // throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // app_id comes back as a string, and as "0" when the intent has no such extra.
        return String.valueOf(next.getIntExtra("app_id", 0));
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        MainActivity main = openUserCentre();
        // entries and screens are parallel arrays: entries[i] must open screens[i].
        int[] entries = {R.id.vr_user_mycollect, R.id.vr_user_watchhistory, R.id.vr_user_mydownload,
                R.id.vr_user_localvideo, R.id.vr_user_systemset, R.id.vr_user_feedback};
        Class<?>[] screens = {VrMyCollectActivity.class, VrWatchHistoryActivity.class, VrMyDownloadActivity.class,
                VrLocalVedioActivity.class, VrSystemSetActivity.class, VrFeedbackActivity.class};
        // All six entries are clicked on the same main activity; opened consumes each launch, so
        // check i only sees entry i's intent.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            opened(main, screens[i]);
        }
    }

    /** Collected movies and games listed; edit mode, ticks counted on the delete button, delete, select all, open. */
    @Test
    public void collectionListsEditsDeletesAndOpens() throws Exception {
        CollectDB collect = CollectDB.getInstance(RuntimeEnvironment.getApplication());
        // Movies 13 and 31 and games 10001 and 10019 are saved before the screen opens.
        collect.saveMovieInfo(movie(13, "星际漫游"));
        collect.saveMovieInfo(movie(31, "深海"));
        collect.saveApkInfo(game(10001, "星际射手"));
        collect.saveApkInfo(game(10019, "过山车大冒险"));
        VrMyCollectActivity screen = openEntry(R.id.vr_user_mycollect, VrMyCollectActivity.class);
        // fragmentMap is keyed by the tab titles; each value is cast to a support Fragment to
        // reach its root view.
        View movies = ((android.support.v4.app.Fragment) screen.fragmentMap.get("视频")).getView();
        View games = ((android.support.v4.app.Fragment) screen.fragmentMap.get("游戏")).getView();
        AbsListView movieGrid = movies.findViewById(R.id.collect_grid);
        AbsListView gameList = games.findViewById(R.id.collect_list);
        assertEquals(2, movieGrid.getAdapter().getCount());
        // Position 1 holds 深海, the second movie saved, so the collection grid lists in save order.
        assertEquals("深海", text(movieGrid.getAdapter().getView(1, null, movieGrid), R.id.vr_tv_name));
        assertEquals("过山车大冒险", text(gameList.getAdapter().getView(1, null, gameList), R.id.vr_tv_download_title));

        // Row 1 is movie 31, so the detail intent carries app_id 31; game row 0 likewise opens
        // game 10001.
        movieGrid.performItemClick(null, 1, 1);
        assertEquals("31", opened(screen, VrMoiveDetailActivity.class));
        gameList.performItemClick(null, 0, 0);
        assertEquals("10001", opened(screen, VrGameDetailActivity.class));

        // The marker on the activity switches on edit mode, which shows the movie page's option
        // bar.
        screen.findViewById(R.id.vr_download_marker).performClick();
        assertEquals(View.VISIBLE, movies.findViewById(R.id.vr_llayout_option).getVisibility());
        // With nothing ticked, the delete button only shows a toast and removes nothing.
        movies.findViewById(R.id.vr_tv_delete_choose).performClick();
        assertEquals("请选择你要删除的选项", ShadowToast.getTextOfLatestToast());
        // Ticking row 0 (movie 13) sets the button's count to 1.
        tick(movieGrid, 0);
        assertEquals("删除 ( 1 )", text(movies, R.id.vr_tv_delete_choose));
        // Deleting removes movie 13 from CollectDB and from the grid, leaves movie 31, and ends
        // edit mode by hiding the option bar again.
        movies.findViewById(R.id.vr_tv_delete_choose).performClick();
        assertEquals(1, collect.getMovieInfos().size());
        assertEquals("深海", collect.getMovieInfos().get(0).getTitle());
        assertEquals(1, movieGrid.getAdapter().getCount());
        assertEquals(View.GONE, movies.findViewById(R.id.vr_llayout_option).getVisibility());

        // Edit mode has to be switched on again before the games page offers select all.
        screen.findViewById(R.id.vr_download_marker).performClick();
        // Select all ticks both collected games, so the button counts 2.
        games.findViewById(R.id.vr_tv_selectall).performClick();
        assertEquals("删除 ( 2 )", text(games, R.id.vr_tv_delete_choose));
        // Deleting both leaves no collected apks, and the page shows its empty view.
        games.findViewById(R.id.vr_tv_delete_choose).performClick();
        assertEquals(0, collect.getApkInfos().size());
        assertEquals(View.VISIBLE, games.findViewById(R.id.vr_ll_none_movie).getVisibility());
    }

    /** Played movies listed, newest first; a row opens the movie; ticked rows are deleted. */
    @Test
    public void watchHistoryListsDeletesAndOpens() throws Exception {
        HistoryDB history = HistoryDB.getInstance(RuntimeEnvironment.getApplication());
        // Movie 1 is saved first and movie 6 second.
        history.saveMovieInfo(movie(1, "极速追击"));
        history.saveMovieInfo(movie(6, "铁拳"));
        VrWatchHistoryActivity screen = openEntry(R.id.vr_user_watchhistory, VrWatchHistoryActivity.class);
        AbsListView grid = screen.findViewById(R.id.history_grid);
        // Row 0 is 铁拳 (id 6, the last one saved), which shows the newest-first order.
        assertEquals("铁拳", text(grid.getAdapter().getView(0, null, grid), R.id.vr_tv_name));
        // Row 1 is therefore movie 1, and the detail intent carries app_id 1.
        grid.performItemClick(null, 1, 1);
        assertEquals("1", opened(screen, VrMoiveDetailActivity.class));

        screen.findViewById(R.id.vr_download_marker).performClick();
        tick(grid, 0);
        // Here the delete button belongs to the activity's own window, so it is read from the
        // decor view and not from a fragment.
        assertEquals("删除 ( 1 )", text(screen.getWindow().getDecorView(), R.id.vr_tv_delete_choose));
        // Ticking row 0 and deleting removes movie 6 from HistoryDB and from the grid, leaving
        // only 极速追击.
        screen.findViewById(R.id.vr_tv_delete_choose).performClick();
        assertEquals(1, history.getMovieInfos().size());
        assertEquals("极速追击", history.getMovieInfos().get(0).getTitle());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.vr_llayout_option).getVisibility());
        // The item click's intent was already consumed by opened, so null shows that edit mode and
        // delete started nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
