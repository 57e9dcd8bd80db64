package cn.miriria.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.ProjectInfo;

import java.util.List;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start();
    }

    /** Category 1 holds 30 movies through its children: 24 on page 1, the rest on page 2, then none. */
    @Test
    public void getVideoListPagesACategoryUntilAnEmptyPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        List first = ApiClient.getVideoList(activity, 2, 1, 1, 24);
        List second = ApiClient.getVideoList(activity, 2, 1, 2, 24);
        List third = ApiClient.getVideoList(activity, 2, 1, 3, 24);

        assertEquals(24, first.size());
        assertEquals(6, second.size());
        assertEquals(0, third.size());
        TreeSet<Integer> ids = new TreeSet<>();
        for (Object movie : first) {
            ids.add(((MovieInfo) movie).getMovieId());
        }
        for (Object movie : second) {
            ids.add(((MovieInfo) movie).getMovieId());
        }
        assertEquals(30, ids.size());
        assertEquals(1, (int) ids.first());
        assertEquals(30, (int) ids.last());
        // orderTag 2 is "hot": the most viewed movie of the category leads page 1.
        assertEquals("镜中人", ((MovieInfo) first.get(0)).getTitle());
    }

    /** gameExtOrder: a curated group's games with the server's logo and summary as sent. */
    @Test
    public void getGameExtEntryKeepsTheGroupsLogoAndSummary() throws Exception {
        ProjectInfo group = ApiClient.getGameExtEntry(Robolectric.buildActivity(Activity.class).get(), 104, 1, 12);
        assertEquals(6, group.getGameInfos().size());
        assertEquals("http://api.vr-service.example/files/img/logo.png?", group.getLogo());
        assertEquals("必玩游戏", group.getSummary());
    }

    /** A meta-data key the manifest lacks gives the default, the channel the manifest's value. */
    @Test
    public void getMetaDataFallsBackToItsDefault() {
        assertEquals("1000", AppUtils.getMetaData("BaiduMobAd_CHANNEL", "1"));
        assertEquals("7", AppUtils.getMetaData("NoSuchKey", "7"));
    }
}
