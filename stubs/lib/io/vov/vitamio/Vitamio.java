/*
 * Stand-in for the Vitamio player library's initialisation (io.vov.vitamio; no registry serves
 * it). The real one unpacks native decoders from a raw resource; this stand-in has none to unpack
 * (see MediaPlayer) and reports success.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean initialize(Context ctx, int rawLibResId) {
        return true;
    }
}
