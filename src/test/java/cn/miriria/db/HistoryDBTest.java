/*
 * Exercises HistoryDB's save, list and delete on movie rows. Rows must come back most recent first
 * and keep their title and icon.
 */
package cn.miriria.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.miriria.vrutils.MovieInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryDBTest {

    /**
     * Builds a MovieInfo with only an id, a title and an icon URL made from the id; for example,
     * id 7 gives .../files/7.png, which the read-back compares.
     */
    private static MovieInfo movie(int id, String title) {
        MovieInfo movie = new MovieInfo();
        movie.setMovieId(id);
        movie.setTitle(title);
        movie.setIcon("http://api.vr-service.example/files/" + id + ".png");
        return movie;
    }

    /** The players delete a movie's id before saving it, so a replay keeps one row, now on top. */
    @Test
    public void savesListsReplaysAndDeletesWatchedMovies() {
        Context context = RuntimeEnvironment.getApplication();
        HistoryDB history = HistoryDB.getInstance(context);
        // The singleton outlives a test: earlier tests' plays stay in its table.
        for (MovieInfo watched : history.getMovieInfos()) {
            history.deleteMovie(watched.getMovieId());
        }
        // Saving 7 and then 9, then deleting and saving 7 again, must list 7 before 9, because the
        // newest save comes first.
        history.saveMovieInfo(movie(7, "Ocean"));
        history.saveMovieInfo(movie(9, "Moon"));
        history.deleteMovie(7);
        history.saveMovieInfo(movie(7, "Ocean"));

        List<MovieInfo> movies = history.getMovieInfos();
        assertEquals(2, movies.size());
        assertEquals(7, movies.get(0).getMovieId());
        assertEquals("Ocean", movies.get(0).getTitle());
        assertEquals("http://api.vr-service.example/files/7.png", movies.get(0).getIcon());
        assertEquals(9, movies.get(1).getMovieId());

        // Deleting both ids must empty the table, leaving the shared singleton as it was found.
        history.deleteMovie(9);
        history.deleteMovie(7);
        assertEquals(0, history.getMovieInfos().size());
    }
}
