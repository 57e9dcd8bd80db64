/*
 * Opens VrSystemSetActivity from MainActivity's user-centre tab and checks its two mobile-network
 * switches and its cache clearing. The switches are judged by what the app reads afterwards, the
 * netconneted shared preferences and NetworkUtils, and by reopening the screen to see the stored
 * state shown again. The cache test writes a file into the app's cache before settings opens, so
 * the size shown is not zero.
 */
package cn.miriria.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.TextView;
import android.widget.ToggleButton;

import cn.miriria.AppDriver;
import cn.miriria.download.util.NetworkUtils;

import com.miriria.vr.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VrSystemSetActivityTest {

    /**
     * Expects the user-centre view to be shown already; idling lets the new screen finish setting
     * up its views and switch states before they are read.
     */
    private static VrSystemSetActivity openSettings(MainActivity main) {
        main.findViewById(R.id.vr_user_systemset).performClick();
        VrSystemSetActivity settings = AppDriver.follow(main, VrSystemSetActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /**
     * The switches are stored where the player and the downloads read them and come back on reopening;
     * Robolectric's network is mobile data only, where downloads follow the download switch.
     */
    @Test
    public void switchesAreStoredReadByTheAppAndShownOnReopening() throws Exception {
        MainActivity main = AppDriver.startApp();
        main.findViewById(R.id.tabbutton_rush).performClick();
        AppDriver.waitFor("user centre", () -> main.findViewById(R.id.vr_user_systemset) != null);
        VrSystemSetActivity settings = openSettings(main);
        ToggleButton play = settings.findViewById(R.id.vr_tb_play);
        ToggleButton download = settings.findViewById(R.id.vr_tb_download);
        // Fresh state: both switches are off, and since Robolectric reports mobile data only,
        // downloads are not allowed.
        assertFalse(play.isChecked());
        assertFalse(download.isChecked());
        assertTrue(NetworkUtils.isOnlyMobileConnected(settings));
        assertFalse(NetworkUtils.isDownloadAllowed(settings));

        play.performClick();
        // The toasts are awaited because they may be posted rather than shown during the click.
        AppDriver.waitFor("toast", () -> "已经开启移动网络播放".equals(ShadowToast.getTextOfLatestToast()));
        download.performClick();
        AppDriver.waitFor("toast", () -> "已经开启移动网络下载".equals(ShadowToast.getTextOfLatestToast()));
        // The play switch is stored as isNetPlay = 1 in the netconneted preferences, which the
        // test opens in mode 0, private.
        assertEquals(1, settings.getSharedPreferences("netconneted", 0).getInt("isNetPlay", 0));
        assertTrue(NetworkUtils.isDownloadAllowed(settings));
        // Finishing and reopening makes the switches come from storage rather than from the old
        // views.
        settings.finish();

        VrSystemSetActivity reopened = openSettings(main);
        assertTrue(((ToggleButton) reopened.findViewById(R.id.vr_tb_play)).isChecked());
        ToggleButton downloadAgain = reopened.findViewById(R.id.vr_tb_download);
        assertTrue(downloadAgain.isChecked());
        // Turning the download switch off again disallows downloads at once, with no reopening.
        downloadAgain.performClick();
        assertFalse(NetworkUtils.isDownloadAllowed(reopened));
    }

    /** The cache size is shown and clearing it empties the cache. */
    @Test
    public void clearCacheEmptiesTheCacheAndShowsItsSize() throws Exception {
        MainActivity main = AppDriver.startApp();
        // 1536 bytes is 1.5 KB, which the label shows as digits, a point, two decimals and KB, as
        // the pattern below checks.
        Files.write(new File(main.getCacheDir(), "poster.png").toPath(), new byte[1536]);
        main.findViewById(R.id.tabbutton_rush).performClick();
        AppDriver.waitFor("user centre", () -> main.findViewById(R.id.vr_user_systemset) != null);
        VrSystemSetActivity settings = openSettings(main);
        TextView size = settings.findViewById(R.id.vr_tv_cache);
        assertTrue(size.getText().toString(), size.getText().toString().matches("\\d+\\.\\d\\dKB"));

        settings.findViewById(R.id.vr_rl_clear_cache).performClick();
        // After clearing, the label reads 0K, a different format from the non-empty size.
        assertEquals("0K", size.getText().toString());
        assertFalse(new File(main.getCacheDir(), "poster.png").exists());
    }
}
