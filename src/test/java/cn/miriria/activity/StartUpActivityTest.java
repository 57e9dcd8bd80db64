/*
 * Checks the splash screen. Its background request for the hidden flag must end in shared
 * preferences, and after the splash delay it must start MainActivity and finish itself.
 */
package cn.miriria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.miriria.ui.activity.MainActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, before any activity sends requests.
        ApiServer.start();
    }

    /** The stand-in answers hidgmod with hidden 0, which ShowFlagTask stores as 2. */
    @Test
    public void storesTheHiddenFlagAndOpensMainActivityAfterTheSplash() throws Exception {
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();

        // The flag is written from a background thread, so the test polls in real time for up to
        // 10 s instead of idling the looper; the assert after it reports the value if it never
        // arrived.
        long deadline = System.currentTimeMillis() + 10000;
        while (activity.getSharedPreferences("whtvr_ishide", 0).getInt("whtvr_ishide", 0) != 2
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(2, activity.getSharedPreferences("whtvr_ishide", 0).getInt("whtvr_ishide", 0));

        // The looper's clock is moved only after the flag check, which fires the delayed start of
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
