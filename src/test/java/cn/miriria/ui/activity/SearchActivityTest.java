/*
 * Exercises SearchActivity as reached from the main screen's search icon. openSearch() starts the
 * app, follows the started intent and waits for three hot keys. The tests then type to get
 * suggestions, press search for results and history, open result details, reuse and clear history,
 * and refuse a blank key. Results come back asynchronously, so AppDriver.waitFor polls adapter
 * counts or label text before each check. text() and row() rebuild a row view through the adapter,
 * so each read reflects the current items.
 */
package cn.miriria.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.miriria.AppDriver;
import cn.miriria.utils.ApiClient;
import cn.miriria.vrutils.SearchInfo;

import com.miriria.vr.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Returns only after the hot key grid holds three entries, so each test starts from a loaded
     * screen.
     */
    private static SearchActivity openSearch() throws Exception {
        MainActivity main = AppDriver.startApp();
        main.findViewById(R.id.top_search).performClick();
        SearchActivity search = AppDriver.follow(main, SearchActivity.class);
        GridView hotKeys = search.findViewById(R.id.search_hint_1_gridview);
        AppDriver.waitFor("hot keys", () -> hotKeys.getAdapter() != null && hotKeys.getAdapter().getCount() == 3);
        return search;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Passing a null convertView builds a fresh row for the position from the adapter's current
     * data.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Hot keys, suggestions while typing, results and history from the search button, a result opens its detail. */
    @Test
    public void suggestsSearchesSavesHistoryAndOpensAResult() throws Exception {
        SearchActivity search = openSearch();
        GridView hotKeys = search.findViewById(R.id.search_hint_1_gridview);
        assertEquals("深海", ((TextView) hotKeys.getAdapter().getView(0, null, hotKeys)
                .findViewById(R.id.search_hint_item_text)).getText().toString());
        ListView list = search.findViewById(R.id.search_result_list);

        // Typing alone fills the result list with suggestions; the test waits for two rows
        // labelled with their kind.
        search.searchEdit.setText("星际");
        AppDriver.waitFor("suggestions", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result_layout).getVisibility());
        assertEquals("星际漫游 (视频)", text(row(list, 0), R.id.vr_tv_search_title));
        assertEquals("星际射手 (游戏)", text(row(list, 1), R.id.vr_tv_search_title));

        // The button replaces the suggestions with full results; the count label reads "搜索结果 ( 2
        // )" once they arrive.
        search.findViewById(R.id.search_btn).performClick();
        TextView count = search.findViewById(R.id.search_result_count_txt);
        AppDriver.waitFor("results", () -> count.getText().toString().equals("搜索结果 ( 2 )"));
        assertEquals("3116次播放", text(row(list, 0), R.id.vr_tv_search_cvount));
        ((SearchInfo) list.getAdapter().getItem(1)).setGrade(""); // a game without a grade has no stars
        // The row is rebuilt after the grade is cleared, so the rating bar shows 0 stars.
        assertEquals(0, ((RatingBar) row(list, 1).findViewById(R.id.vr_srarch_detail_rating)).getRating(), 0);
        // Only the key searched by the button is stored.
        assertEquals(Arrays.asList("星际"), ApiClient.getInstance().getSearchHistory(search));

        // Row 1 is a game and opens the game detail with app_id 10001; row 0 is a video and opens
        // the movie detail with app_id 13.
        list.performItemClick(row(list, 1), 1, 1);
        Intent game = shadowOf(search).getNextStartedActivity();
        assertEquals(VrGameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(10001, game.getIntExtra("app_id", 0));
        list.performItemClick(row(list, 0), 0, 0);
        Intent movie = shadowOf(search).getNextStartedActivity();
        assertEquals(VrMoiveDetailActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals(13, movie.getIntExtra("app_id", 0));
    }

    /** A hot key searches at once; a searched key is listed in the history on reopening, searches again, is cleared. */
    @Test
    public void hotKeySearchesAndHistoryIsListedAndCleared() throws Exception {
        SearchActivity search = openSearch();
        GridView hotKeys = search.findViewById(R.id.search_hint_1_gridview);
        // Clicking hot key 1 searches straight away, giving one game result.
        hotKeys.performItemClick(null, 1, 1);
        TextView count = search.findViewById(R.id.search_result_count_txt);
        AppDriver.waitFor("results", () -> count.getText().toString().equals("搜索结果 ( 1 )"));
        ListView list = search.findViewById(R.id.search_result_list);
        assertEquals("过山车大冒险 (游戏)", text(row(list, 0), R.id.vr_tv_search_title));
        // Searching 深海 by button stores it before the screen is finished.
        search.searchEdit.setText("深海");
        search.findViewById(R.id.search_btn).performClick();
        search.finish();

        search = openSearch();
        GridView history = search.findViewById(R.id.search_hint_2_gridview);
        // The reopened history lists only 深海, so the earlier hot-key search added no entry.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("深海", ((TextView) history.getAdapter().getView(0, null, history)
                .findViewById(R.id.search_hint_item_text)).getText().toString());
        // A history click searches again; the test waits until the first result is the 深海 video.
        history.performItemClick(null, 0, 0);
        ListView results = search.findViewById(R.id.search_result_list);
        AppDriver.waitFor("history search", () -> results.getAdapter() != null
                && text(row(results, 0), R.id.vr_tv_search_title).equals("深海 (视频)"));

        // Clearing empties both the grid and the stored history.
        search.findViewById(R.id.vr_search_clear).performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertTrue(ApiClient.getInstance().getSearchHistory(search).isEmpty());
    }

    /** A blank key only asks for a keyword: nothing is searched or saved. */
    @Test
    public void blankKeyIsRefused() throws Exception {
        SearchActivity search = openSearch();
        search.searchEdit.setText("   ");
        // Three spaces count as blank, so the clear button stays hidden.
        assertEquals(View.GONE, search.clearButton.getVisibility());
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertFalse(search.findViewById(R.id.search_result_layout).getVisibility() == View.VISIBLE);
        assertTrue(ApiClient.getInstance().getSearchHistory(search).isEmpty());
        // A refused key opens no screen.
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
