/*
 * Plays movies in VideoPlayerActivity against the stub server. A movie is opened either from the
 * detail screen's play button or as a local file that carries only its title. Tests move the main
 * looper's clock forward to drive playback, control hiding, seeking and the end of the movie. They
 * check the view log posted to the server, the display-mode menu and cycling, collecting, tip
 * toasts, and audio focus handling. The server starts once for the class.
 */
package cn.miriria.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.miriria.AppDriver;
import cn.miriria.ui.activity.VrMoiveDetailActivity;
import cn.miriria.ui.activity.VrMyCollectActivity;
import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.VrMovieDetailInfo;

import com.miriria.vr.R;

import io.vov.vitamio.MediaPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start();
    }

    /** Opens the movie's detail screen and taps play, which streams the movie into the player. */
    private static VideoPlayerActivity playFromDetail(int id) {
        // Streaming on mobile data has been allowed.
        RuntimeEnvironment.getApplication().getSharedPreferences("netconneted", Context.MODE_PRIVATE)
                .edit().putInt("isNetPlay", 1).commit();
        // The detail screen loads the movie named by "app_id" from the stub server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VrMoiveDetailActivity.class).putExtra("app_id", id);
        VrMoiveDetailActivity detail = Robolectric.buildActivity(VrMoiveDetailActivity.class, intent).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.vr_tv_moive_title);
        // A non-empty title means the detail screen has finished loading.
        AppDriver.waitFor("movie " + id, () -> title.getText().length() > 0);
        detail.findViewById(R.id.vr_img_moive_play).performClick();
        VideoPlayerActivity player = AppDriver.follow(detail, VideoPlayerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    /** As a local video row plays a file: only the title comes along. */
    private static VideoPlayerActivity playLocal() {
        VrMovieDetailInfo movie = new VrMovieDetailInfo();
        movie.setTitle("local.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("MovieInfo", movie);
        // The data is a plain file path without a scheme, unlike the links streamed from the
        // detail screen.
        intent.setData(Uri.parse("/sdcard/Movies/local.mp4"));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }


    /**
     * Idling for a duration advances the looper clock and runs every delayed message due in that
     * span.
     */
    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The views the server logged for this movie, as "viewStatus@viewTime". */
    private static String logged(int id) {
        // Each posted body is parsed, and only entries for this id are kept, separated by spaces,
        // for example "1@0 3@3000". The trim removes the trailing space.
        StringBuilder views = new StringBuilder();
        for (String posted : ApiServer.posted("videoViewLog")) {
            try {
                JSONObject view = new JSONObject(posted);
                if (view.getInt("id") == id) {
                    views.append(view.getInt("viewStatus")).append('@').append(view.getLong("viewTime")).append(' ');
                }
            } catch (JSONException e) {
                // JSONException is checked, so it is wrapped unchecked to let logged run inside
                // the waitFor lambdas.
                throw new IllegalStateException(e);
            }
        }
        return views.toString().trim();
    }

    @Test
    public void playsPausesSeeksAndClosesAtTheEnd() {
        VideoPlayerActivity activity = playFromDetail(1);
        assertTrue(activity.videoPlayer.getMediaPlayer().isPlaying());
        assertEquals(View.GONE, activity.bufferingLayout.getVisibility());

        advance(5);
        // After 5 s the position reads "00:05". The duration reads "01:00", a 60 s movie, and seek
        // bar progress is in ms: 5000 / 1000 = 5.
        AppDriver.waitFor("position 00:05", () -> activity.positionText.getText().toString().equals("00:05"));
        assertEquals("01:00", activity.durationText.getText().toString());
        assertEquals(5, activity.seekBar.getProgress() / 1000);

        activity.playPauseButton.performClick();
        assertFalse(activity.videoPlayer.getMediaPlayer().isPlaying());
        // While paused, 5 more seconds must leave the position unchanged.
        int pausedAt = activity.videoPlayer.getCurrentPosition();
        advance(5);
        assertEquals(pausedAt, activity.videoPlayer.getCurrentPosition());

        activity.playPauseButton.performClick();
        // Progress 30000 ms is 30 s. Calling onStopTrackingTouch directly mimics releasing a drag,
        // which triggers the seek.
        activity.seekBar.setProgress(30000);
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.videoPlayer.getMediaPlayer().isPlaying());
        assertEquals(30, activity.videoPlayer.getCurrentPosition() / 1000);

        // 30 s after seeking to 30 s reaches the 60 s end. The state must then read 204 and the
        // activity must finish.
        advance(30);
        assertEquals(204, PlayerState.playState);
        AppDriver.waitFor("the player to close", activity::isFinishing);
    }

    @Test
    public void theServerLogsTheViewWhenItStartsAndPauses() {
        VideoPlayerActivity activity = playFromDetail(2);
        // The start is logged as status 1 at time 0.
        AppDriver.waitFor("the start logged", () -> logged(2).equals("1@0"));

        advance(3);
        AppDriver.waitFor("position 3 s", () -> activity.currentPosition >= 3000);
        activity.playPauseButton.performClick();
        // The pause adds status 3 at the player's current position, after the start entry.
        AppDriver.waitFor("the pause logged", () -> logged(2).equals("1@0 3@" + activity.currentPosition));
    }

    @Test
    public void controlsHideAfterTheirDelayAndComeBackOnATap() {
        VideoPlayerActivity activity = playFromDetail(3);
        assertEquals(View.VISIBLE, activity.topBar.getVisibility());
        // After 3 s both bars hide on their own; a tap on the video layout brings both back.
        advance(3);
        assertEquals(View.GONE, activity.topBar.getVisibility());
        assertEquals(View.GONE, activity.bottomBar.getVisibility());

        activity.videoLayout.performClick();
        assertEquals(View.VISIBLE, activity.topBar.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());
    }

    @Test
    public void displayModeSwitchesFromTheMenuOrBetweenThe360Modes() {
        VideoPlayerActivity local = playLocal();
        // The local file starts in mode 5; choosing menu row 1 switches it to mode 6 and relabels
        // the button.
        assertEquals(5, local.vrLibrary.getDisplayMode());
        local.displayModeButton.performClick();
        assertEquals(View.VISIBLE, local.sourceList.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        local.sourceList.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, local.vrLibrary.getDisplayMode());
        assertEquals("分屏", local.displayModeButton.getText().toString());

        // Movie 4 starts in mode 3. For it the button moves straight to mode 4 without opening the
        // menu.
        VideoPlayerActivity movie360 = playFromDetail(4);
        assertEquals(3, movie360.vrLibrary.getDisplayMode());
        movie360.displayModeButton.performClick();
        assertEquals(4, movie360.vrLibrary.getDisplayMode());
        assertEquals("360左右", movie360.displayModeButton.getText().toString());
        assertEquals(View.GONE, movie360.sourceList.getVisibility());
    }

    /** A menu row recycled for another display mode shows that mode's name. */
    @Test
    public void aRecycledMenuRowShowsItsOwnMode() {
        VideoPlayerActivity local = playLocal();
        local.displayModeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = local.sourceList.getChildAt(0);
        // Row 0 is passed as the convertView for position 2, so the reused row must show position
        // 2's label.
        local.sourceList.getAdapter().getView(2, row, local.sourceList);
        assertEquals("360", ((TextView) row.findViewById(R.id.menuitem)).getText().toString());
    }

    @Test
    public void collectsAndUncollectsTheMovieByItsId() {
        VideoPlayerActivity activity = playFromDetail(5);
        // Each tap toggles the collection and shows a toast; the check reads the list through the
        // collection screen.
        activity.collectButton.performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(myCollection().contains("天台对决;"));

        activity.collectButton.performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(myCollection().contains("天台对决;"));
    }

    /** The titles that My collection's movie grid shows. */
    private static String myCollection() {
        // A new activity is built on each call, so the grid reflects the collection as currently
        // stored.
        VrMyCollectActivity collection = Robolectric.buildActivity(VrMyCollectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) collection.findViewById(R.id.collect_grid);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.append(((MovieInfo) grid.getAdapter().getItem(i)).getTitle()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void harmlessMistakesOnlyShowATip() {
        VideoPlayerActivity activity = playLocal();
        // No rotation sensor for the motion mode: the tip shows and the video plays on.
        assertEquals("onNotSupport:MOTION", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.videoPlayer.getMediaPlayer().isPlaying());

        // A local video has no download link.
        activity.findViewById(R.id.player_download).performClick();
        // The toast comes after a wait, and the activity must stay open.
        AppDriver.waitFor("the tip", () -> "下载地址为null".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    /**
     * Reads a private field of the given class by reflection, here the media player's left volume.
     */
    private static Object field(Class<?> type, String name, Object owner) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A ducked player gets its volume back on a gain; after a permanent loss a gain plays the movie anew. */
    @Test
    public void audioFocusGainRestoresVolumeAndPlayback() throws Exception {
        VideoPlayer player = playLocal().videoPlayer;
        // A duckable transient loss drops the left volume to 0.1. A gain restores 1.0, compared
        // with delta 0, so the values must match exactly.
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, (Float) field(MediaPlayer.class, "leftVolume", player.getMediaPlayer()), 0);
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1.0f, (Float) field(MediaPlayer.class, "leftVolume", player.getMediaPlayer()), 0);

        // After a permanent loss, a gain must restart playback once the looper has run.
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.getMediaPlayer().isPlaying());
    }
}
