/*
 * Stand-in for Vitamio's log helper (io.vov.vitamio.utils; no registry serves it): formats its
 * arguments with String.format and writes a debug line to android.util.Log under the tag Vitamio.
 */
package io.vov.vitamio.utils;

public class Log {

    public static void d(String format, Object... args) {
        android.util.Log.d("Vitamio", String.format(format, args));
    }
}
