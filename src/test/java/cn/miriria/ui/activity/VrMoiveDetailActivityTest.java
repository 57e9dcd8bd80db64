/*
 * Exercises VrMoiveDetailActivity against ApiServer: opening it from the home recommend list or
 * directly with an app_id extra, showing the movie and its comments, posting a comment,
 * collecting, playing, downloading, and closing for an id the server does not know. Before each
 * test the static instances of DownloadDao, CollectDB and HistoryDB are cleared by reflection, so
 * each test builds them again on its own Application. Loading happens in the background, so tests
 * wait on movieInfo and commentAdapter through AppDriver.waitFor, and click and confirm idle the
 * main looper so posted work, toasts and dialogs exist before anything is asserted.
 */
package cn.miriria.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.miriria.AppDriver;
import cn.miriria.db.CollectDB;
import cn.miriria.db.HistoryDB;
import cn.miriria.download.db.DownloadDao;
import cn.miriria.ui.play.VideoPlayerActivity;
import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.VrMovieComment;
import cn.miriria.vrutils.VrMovieDetailInfo;

import com.miriria.vr.R;

import java.time.Duration;
import java.util.List;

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
public class VrMoiveDetailActivityTest {

    @Before
    public void forgetOldDatabases() throws Exception {
        // The singletons keep the Application of an earlier test.
        for (Class<?> type : new Class<?>[] {DownloadDao.class, CollectDB.class, HistoryDB.class}) {
            // DownloadDao keeps its instance in a field named instance, the two database classes
            // in one named dao; a static field is set with a null target.
            java.lang.reflect.Field instance = type.getDeclaredField(type == DownloadDao.class ? "instance" : "dao");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * The server is started before setup() runs the activity's create, start and resume, since the
     * data the tests wait for comes from it.
     */
    private static VrMoiveDetailActivity open(int id) throws Exception {
        ApiServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VrMoiveDetailActivity.class).putExtra("app_id", id);
        return Robolectric.buildActivity(VrMoiveDetailActivity.class, intent).setup().get();
    }

    private static VrMoiveDetailActivity loaded(VrMoiveDetailActivity detail) {
        // Returns only once the activity has stored the server's movie in movieInfo, so the caller
        // can read the screen's fields.
        AppDriver.waitFor("the movie", () -> detail.movieInfo != null);
        return detail;
    }

    private static String text(VrMoiveDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static void click(VrMoiveDetailActivity detail, int id) {
        detail.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread, such as toasts, dialogs and
        // visibility changes, before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String comment(VrMoiveDetailActivity detail, int position) {
        // Reads the comment adapter's item itself, not a row view, so no layout is needed.
        return ((VrMovieComment) detail.commentAdapter.getItem(position)).getContent();
    }

    /** On mobile data (Robolectric's network) play and download ask first; confirming goes on. */
    private static void confirm() {
        // The confirm button is found by its id in SweetAlert's resources; idling afterwards lets
        // the confirmed play or download run.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheMovieAndItsCommentsAndTakesANewOne() throws Exception {
        MainActivity main = AppDriver.startApp();
        // The recommend tab's "最新风景" row, whose first cell is 深海 (id 31).
        ListView groups = (ListView) main.getSupportFragmentManager().findFragmentByTag("0").getView()
                .findViewById(R.id.vr_recommand_list);
        AppDriver.waitFor("the home groups", () -> groups.getAdapter().getCount() > 1);
        // getWrappedAdapter skips the list's header views, so index 1 is the second group row
        // itself, not a header.
        View row = ((HeaderViewListAdapter) groups.getAdapter()).getWrappedAdapter().getView(1, null, groups);
        ((AdapterView<?>) row.findViewById(R.id.vr_gridview_item)).performItemClick(null, 0, 0);
        VrMoiveDetailActivity detail = loaded(AppDriver.follow(main, VrMoiveDetailActivity.class));

        assertEquals("深海", text(detail, R.id.vr_tv_moive_title));
        assertEquals("7544 次播放", text(detail, R.id.vr_tv_moive_count));
        assertEquals("深海，全景VR视频。", text(detail, R.id.vr_tv_moive_content));
        // The grade is split across two views: a grade of 7.9 shows "7." in the first and "9" in
        // the second.
        assertEquals("7.", text(detail, R.id.vr_tv_moive_grade));
        assertEquals("9", text(detail, R.id.vr_tv_grade_last));
        assertEquals(View.GONE, detail.findViewById(R.id.vr_rl_loading).getVisibility());
        ImageView poster = (ImageView) detail.findViewById(R.id.vr_img_moive_icon);
        // The poster arrives later; the wait ends once the drawable no longer comes from the
        // wpde_default resource.
        AppDriver.waitFor("the poster", () -> poster.getDrawable() != null
                && shadowOf(poster.getDrawable()).getCreatedFromResId() != R.drawable.wpde_default);

        AppDriver.waitFor("the comments", () -> detail.commentAdapter.getCount() == 2);
        assertEquals("画面清楚", comment(detail, 0));
        assertEquals("太真实了", comment(detail, 1));

        // vr_moive_comment2 only opens the input layout; the send button below posts what was
        // typed.
        click(detail, R.id.vr_moive_comment2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vr_moive_comment_layout).getVisibility());
        ((EditText) detail.findViewById(R.id.vr_moive_comment)).setText("好看");
        click(detail, R.id.vr_img_comment_send);
        // The new comment goes in at position 0, ahead of the two loaded ones, and the input is
        // cleared once it is sent.
        AppDriver.waitFor("the new comment", () -> detail.commentAdapter.getCount() == 3);
        assertEquals("好看", comment(detail, 0));
        assertEquals("", text(detail, R.id.vr_moive_comment));
        // The bodies ApiServer received for addComment; the latest must carry the typed text and
        // the movie's id 31 as JSON fields.
        List<String> posted = ApiServer.posted("addComment");
        assertTrue(posted.get(posted.size() - 1).contains("\"content\":\"好看\""));
        assertTrue(posted.get(posted.size() - 1).contains("\"id\":31"));
    }

    @Test
    public void refusesAnEmptyComment() throws Exception {
        VrMoiveDetailActivity detail = loaded(open(31));
        // Posts are counted first because the server's record may hold posts from earlier tests.
        int posts = ApiServer.posted("addComment").size();

        click(detail, R.id.vr_moive_comment2);
        ((EditText) detail.findViewById(R.id.vr_moive_comment)).setText("   ");
        click(detail, R.id.vr_img_comment_send);
        assertEquals("评论为空!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.vr_moive_comment_layout).getVisibility());
        // Leaves time for a background post to reach the server, if one were sent, before the
        // counts are compared.
        Thread.sleep(300);
        assertEquals(posts, ApiServer.posted("addComment").size());
    }

    /** CollectDB.isMovieNotCollected answers true while the movie is not collected. */
    @Test
    public void collectsAndUncollects() throws Exception {
        VrMoiveDetailActivity detail = loaded(open(13));

        click(detail, R.id.vr_tv_moive_collect);
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(CollectDB.getInstance(detail).isMovieNotCollected(13));
        // The collected list's first entry is the movie just collected, id 13.
        assertEquals("星际漫游", CollectDB.getInstance(detail).getMovieInfos().get(0).getTitle());

        click(detail, R.id.vr_tv_moive_collect);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(CollectDB.getInstance(detail).isMovieNotCollected(13));
    }

    @Test
    public void playStartsThePlayerWithTheMovieAndKeepsItInHistory() throws Exception {
        VrMoiveDetailActivity detail = loaded(open(13));

        click(detail, R.id.vr_img_moive_play);
        confirm();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the movie's download URL as its intent data and the detail info as a
        // serializable extra.
        assertEquals(detail.movieInfo.getDownUrl(), play.getDataString());
        assertEquals("星际漫游", ((VrMovieDetailInfo) play.getSerializableExtra("MovieInfo")).getTitle());
        // Starting play records the movie in history; its first entry has id 13.
        List<MovieInfo> history = HistoryDB.getInstance(detail).getMovieInfos();
        assertEquals(13, history.get(0).getMovieId());
    }

    @Test
    public void downloadHandsTheMovieToTheDownloadService() throws Exception {
        VrMoiveDetailActivity detail = loaded(open(13));

        click(detail, R.id.vr_tv_moive_download);
        confirm();
        // The service may start only after the confirmed work runs, so the check peeks without
        // taking the intent and ends only on the download action; getNextStartedService then takes
        // it.
        AppDriver.waitFor("the download service", () -> {
            Intent started = shadowOf(detail).peekNextStartedService();
            return started != null && "cn.miriria.download.services.IDownloadServicevr".equals(started.getAction());
        });
        Intent service = shadowOf(detail).getNextStartedService();
        assertEquals(13, ((VrMovieDetailInfo) service.getSerializableExtra("movieInfo")).getId());
        // notExistsByUrl returning false shows the download was recorded by its URL, and the badge
        // at the top counts 1.
        assertFalse(DownloadDao.getInstance(detail).notExistsByUrl(detail.movieInfo.getDownUrl()));
        assertEquals("1", text(detail, R.id.detail_top_down_count));
    }

    /** The stand-in answers an unknown id with a null title: the screen says so and closes. */
    @Test
    public void aRemovedVideoIsAnnouncedAndTheScreenCloses() throws Exception {
        // Not passed through loaded, because for an unknown id movieInfo is never set and that
        // wait would fail.
        VrMoiveDetailActivity detail = open(999);
        AppDriver.waitFor("the answer", () -> "该视频已下架".equals(ShadowToast.getTextOfLatestToast()));
        // Right after the toast the screen still runs; once 1200 ms of main-looper time pass it is
        // finishing, so the close is posted with a delay of at most that.
        assertFalse(detail.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(detail.isFinishing());
        // The loading view is still shown when the screen closes.
        assertNotEquals(View.GONE, detail.findViewById(R.id.vr_rl_loading).getVisibility());
    }
}
