package cn.miriria.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.miriria.vrutils.MovieInfo;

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
}
