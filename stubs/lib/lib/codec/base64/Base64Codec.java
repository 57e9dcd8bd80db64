/*
 * Stand-in for the outside library lib.codec.base64 (no registry serves it). Real Base64 that hands
 * on to java.util.Base64: standard alphabet, '=' padding, no line wrapping. Only the members the
 * project calls; strings are encoded from their UTF-8 bytes.
 */
package lib.codec.base64;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Codec {

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    /** Throws IllegalArgumentException when data is not Base64. */
    public static byte[] decode(byte[] data) {
        return Base64.getDecoder().decode(data);
    }

    /** A null string gives null. */
    public static String encode(String text) {
        return text == null ? null : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
