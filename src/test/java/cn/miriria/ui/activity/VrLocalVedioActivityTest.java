/*
 * Drives VrLocalVedioActivity through Robolectric, reaching it from MainActivity's user-centre tab
 * with external storage mounted and MediaStoreStandIn answering MediaStore queries. Each test
 * first writes files under the external storage directory with putVideo, then opens the screen
 * with openLocalVideos and waits on the activity's videos list, because the listing fills in after
 * the screen is shown. The tests check the grid and the empty view, the player intent a thumbnail
 * click starts, reloading after a scanner broadcast or a flash-button scan callback, and that the
 * cursors the provider handed out are closed once a load ends.
 */
package cn.miriria.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miriria.AppDriver;
import cn.miriria.ui.play.VideoPlayerActivity;
import cn.miriria.vrutils.VrCategoryInfo;
import cn.miriria.vrutils.VrMovieDetailInfo;

import com.miriria.vr.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import stub.device.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class VrLocalVedioActivityTest {

    /**
     * Runs before each test, so every screen sees mounted storage and its MediaStore queries reach
     * MediaStoreStandIn; the cursor test then registers the same authority again with
     * CursorKeepingStore.
     */
    @Before
    public void mountStorageWithItsMediaStore() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** The media store, remembering the cursors it hands out. */
    public static class CursorKeepingStore extends MediaStoreStandIn {
        /**
         * Static, so the test can read what the provider instance Robolectric creates has
         * recorded; it outlives a test, which is why the cursor test clears it first. A
         * copy-on-write list lets the test iterate it even if another query adds a cursor
         * meanwhile.
         */
        static final List<Cursor> CURSORS = new CopyOnWriteArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            // The very object returned to the caller is recorded, so a later isClosed check tests
            // the cursor the activity actually held.
            CURSORS.add(cursor);
            return cursor;
        }
    }

    /**
     * Every file gets the same few bytes, so only its name and folder tell a listed video from a
     * file that is left out. The path is relative to the external storage root.
     */
    private static File putVideo(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        return file;
    }

    /**
     * Starts the app, switches to the tab behind tabbutton_rush, clicks the local-video entry and
     * returns the activity that click started, as AppDriver.follow resolves it.
     */
    private static VrLocalVedioActivity openLocalVideos() throws Exception {
        MainActivity main = AppDriver.startApp();
        main.findViewById(R.id.tabbutton_rush).performClick();
        // The entry exists only once the tab's view has been built, so clicking it at once could
        // find null.
        AppDriver.waitFor("user centre", () -> main.findViewById(R.id.vr_user_localvideo) != null);
        main.findViewById(R.id.vr_user_localvideo).performClick();
        return AppDriver.follow(main, VrLocalVedioActivity.class);
    }

    /** The videos on storage listed with their thumbnails; a row's picture plays its file. */
    @Test
    public void listsStoredVideosWithThumbnailsAndPlaysOne() throws Exception {
        // Three files, of which the listing should keep the two videos, clip.3gp and roller.mp4,
        // and skip notes.txt.
        File clip = putVideo("DCIM/Camera/clip.3gp");
        putVideo("Movies/roller.mp4");
        putVideo("Download/notes.txt");
        // Every thumbnail request now returns this one 4×3 bitmap, so assertSame below proves the
        // row shows the media store's thumbnail and not some default image.
        Bitmap thumbnail = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ShadowMediaStore.setStubBitmapForThumbnails(thumbnail);

        VrLocalVedioActivity screen = openLocalVideos();
        // Waits for both entries and for the second entry's icon, since thumbnails are attached
        // after the entries are listed.
        AppDriver.waitFor("thumbnails", () -> screen.videos.size() == 2
                && ((VrCategoryInfo) screen.videos.get(1)).getIcon() != null);
        GridView grid = screen.findViewById(R.id.local_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Passing null as convertView makes the adapter build a fresh row; position 0 holds clip.
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("clip", ((TextView) row.findViewById(R.id.vr_tv_name)).getText().toString());
        ImageView picture = row.findViewById(R.id.vr_img_icon);
        assertSame(thumbnail, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertEquals(View.GONE, screen.findViewById(R.id.vr_ll_none_movie).getVisibility());

        picture.performClick();
        // The click goes straight to the player: the intent data is the file's absolute path as a
        // plain string, and the title is the file name without its extension.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), play.getData().toString());
        assertEquals("clip", ((VrMovieDetailInfo) play.getSerializableExtra("MovieInfo")).getTitle());
    }

    /** Empty storage shows the empty view; a finished media scan lists what it found. */
    @Test
    public void emptyStorageShowsNoneUntilAScanFindsAVideo() throws Exception {
        // No file was written, so the load ends with the empty view shown and the loading view
        // hidden.
        VrLocalVedioActivity screen = openLocalVideos();
        AppDriver.waitFor("empty view", () -> screen.findViewById(R.id.vr_ll_none_movie).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.vr_rl_loading).getVisibility());

        putVideo("Movies/roller.mp4");
        // A scanner-finished broadcast for the storage root makes the activity query again and
        // show its update toast.
        screen.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        AppDriver.waitFor("rescan", () -> screen.videos.size() == 1);
        assertEquals("数据已更新", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.vr_ll_none_movie).getVisibility());
    }

    /** A load closes the video cursor and each video's thumbnail cursor. */
    @Test
    public void loadingClosesTheMediaStoreCursors() throws Exception {
        // Two videos should give three queries: one for the video list and one thumbnail query for
        // each video, 1 + 2 = 3.
        putVideo("Movies/roller.mp4");
        putVideo("Movies/coaster.mp4");
        // Cleared first because the static list still holds cursors from earlier tests run in the
        // same JVM.
        CursorKeepingStore.CURSORS.clear();
        // Replaces the provider registered in the @Before method for this test only.
        Robolectric.setupContentProvider(CursorKeepingStore.class, MediaStore.AUTHORITY);
        VrLocalVedioActivity screen = openLocalVideos();
        AppDriver.waitFor("the list", () -> screen.videos.size() == 2);
        assertEquals(3, CursorKeepingStore.CURSORS.size());
        for (Cursor cursor : CursorKeepingStore.CURSORS) {
            assertTrue(cursor.isClosed());
        }
    }

    /** Once a storage scan has run, the flash button's own scan still reloads the list when it completes. */
    @Test
    public void flashButtonScanReloadsAfterAStorageScan() throws Exception {
        VrLocalVedioActivity screen = openLocalVideos();
        Uri storage = Uri.fromFile(Environment.getExternalStorageDirectory());
        // A started and finished pair for the storage root is the storage scan; once it ends, the
        // empty view shows.
        screen.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, storage));
        screen.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, storage));
        AppDriver.waitFor("empty view", () -> screen.findViewById(R.id.vr_ll_none_movie).getVisibility() == View.VISIBLE);

        // The video is written only after the storage scan, so a list of one can come only from
        // the flash-button scan that follows.
        putVideo("Movies/roller.mp4");
        // The host's scanner calls back as the device's does when the flash button's scan is done.
        new ScanCompletedListener(new FlashClickListener(screen)).onScanCompleted(storage.getPath(), null);
        // One entry shows the completion callback still reloads, even though a storage scan has
        // already run.
        AppDriver.waitFor("rescan", () -> screen.videos.size() == 1);
    }
}
