/*
 * Sends BOOT_COMPLETED to the application, runs the main looper, then collects the StatService log
 * lines to check that the boot led to exactly one recorded event.
 */
package com.miriria.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    /** The manifest's receiver gets BOOT_COMPLETED and records the Powerboot event through StatService. */
    @Test
    public void bootIsRecordedThroughStatService() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so without idling no receiver would have
        // run yet and the log would be empty.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatService")) {
            events.add(item.msg);
        }
        // A one-element list means the event was logged exactly once, with acc 1.
        assertEquals("[event Powerboot label pass acc 1]", events.toString());
    }
}
