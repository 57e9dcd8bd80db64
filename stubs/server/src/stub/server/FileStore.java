/*
 * Stand-in for the app's API server: the files behind the URLs it hands out, made at run time.
 *   /files/img/<kind><id>.png   a solid placeholder, one colour per kind (m poster, g game icon, b banner,
 *                               c category icon, s screenshot, avatar, logo), shaded by id
 *   /files/hls/<movie>/index.m3u8 and seg<i>.ts   a media playlist and its MPEG-TS segments
 *   /files/apk/<game>.apk, /files/update.apk      200 KB of bytes fixed by the id
 * Every file has a Content-Length; "Range: bytes=N-" (or N-M) answers 206 with Content-Range, and 416 with
 * no body from the end on, so a download can be paused and resumed. Bodies are paced like a slow line.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class FileStore {
    private static final int SEGMENTS = 3;
    /** 200 transport stream packets of 188 bytes. */
    private static final int SEGMENT_BYTES = 200 * 188;
    private static final int APK_BYTES = 200 * 1024;
    /** Bodies go out in 8 KB pieces 40 ms apart (about 200 KB/s), so a download shows its progress and
     *  can be paused midway. */
    private static final int PIECE = 8 * 1024;
    private static final long PIECE_MILLIS = 40;
    private static final Pattern IMAGE = Pattern.compile("/files/img/(m|g|b|c|s|avatar|logo)(\\d*)(?:_(\\d+))?\\.png");
    private static final Pattern HLS = Pattern.compile("/files/hls/(\\d+)/(index\\.m3u8|seg(\\d+)\\.ts)");
    private static final Pattern APK = Pattern.compile("/files/apk/(\\d+)\\.apk");

    private final Catalogue catalogue;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    FileStore(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    /** The bytes of a movie's segments together: its size in getVideoInfo. */
    static long playlistSize() {
        return (long) SEGMENTS * SEGMENT_BYTES;
    }

    void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher image = IMAGE.matcher(path);
        Matcher hls = HLS.matcher(path);
        Matcher apk = APK.matcher(path);
        if (image.matches()) {
            send(exchange, images.computeIfAbsent(path, key -> png(image.group(1), image.group(2), image.group(3))),
                    "image/png");
        } else if (hls.matches() && catalogue.movie(Integer.parseInt(hls.group(1))) != null) {
            int movieId = Integer.parseInt(hls.group(1));
            if (hls.group(3) == null) {
                send(exchange, playlist(catalogue.movie(movieId).optInt("duration")), "application/vnd.apple.mpegurl");
            } else if (Integer.parseInt(hls.group(3)) < SEGMENTS) {
                send(exchange, segment(movieId, Integer.parseInt(hls.group(3))), "video/mp2t");
            } else {
                notFound(exchange);
            }
        } else if (apk.matches() && catalogue.game(Integer.parseInt(apk.group(1))) != null) {
            send(exchange, bytes(Integer.parseInt(apk.group(1)), APK_BYTES), "application/vnd.android.package-archive");
        } else if ("/files/update.apk".equals(path)) {
            send(exchange, bytes(0, APK_BYTES), "application/vnd.android.package-archive");
        } else {
            notFound(exchange);
        }
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    private static void send(HttpExchange exchange, byte[] content, String type) throws IOException {
        int from = 0;
        int to = content.length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] bounds = range.substring(6).split("-", -1);
            from = (int) Math.min(Long.parseLong(bounds[0]), Integer.MAX_VALUE);
            if (!bounds[1].isEmpty()) {
                to = (int) Math.min(Long.parseLong(bounds[1]), to);
            }
            if (from >= content.length || from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + content.length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
        }
        exchange.sendResponseHeaders(status, to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int at = from; at <= to; at += PIECE) {
                if (at > from) {
                    Thread.sleep(PIECE_MILLIS);
                }
                out.write(content, at, Math.min(PIECE, to - at + 1));
                out.flush();
            }
        } catch (InterruptedException stopped) {
            Thread.currentThread().interrupt();
        } catch (IOException clientLeft) {
            // A download client abandons the first response once it resumes with a Range.
        }
    }

    private static byte[] png(String kind, String id, String index) {
        int number = (id.isEmpty() ? 0 : Integer.parseInt(id)) + (index == null ? 0 : Integer.parseInt(index));
        int width = 128;
        int height = 128;
        float hue;
        switch (kind) {
            case "m": hue = 0.60f; width = 320; height = 180; break;
            case "g": hue = 0.33f; break;
            case "b": hue = 0.08f; width = 640; height = 260; break;
            case "c": hue = 0.78f; break;
            case "s": hue = 0.50f; width = 320; height = 180; break;
            case "logo": hue = 0.0f; width = 200; height = 80; break;
            default: hue = 0.0f; width = 64; height = 64; break;
        }
        float saturation = "avatar".equals(kind) ? 0f : 0.6f;
        int rgb = Color.HSBtoRGB(hue, saturation, 0.5f + (number % 5) * 0.1f);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] playlist(int duration) {
        double each = Math.max(duration, SEGMENTS) / (double) SEGMENTS;
        StringBuilder text = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                .append((int) Math.ceil(each)).append("\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < SEGMENTS; i++) {
            text.append(String.format(Locale.ROOT, "#EXTINF:%.3f,\nseg%d.ts\n", each, i));
        }
        return text.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** Null packets (PID 0x1FFF) whose payload is fixed by the movie and segment. */
    private static byte[] segment(int movieId, int index) {
        byte[] content = bytes(movieId * 100L + index, SEGMENT_BYTES);
        for (int packet = 0; packet < SEGMENT_BYTES / 188; packet++) {
            content[packet * 188] = 0x47;
            content[packet * 188 + 1] = 0x1F;
            content[packet * 188 + 2] = (byte) 0xFF;
            content[packet * 188 + 3] = (byte) (0x10 | (packet & 0x0F));
        }
        return content;
    }

    /** The same bytes for the same seed on every request. */
    private static byte[] bytes(long seed, int length) {
        byte[] content = new byte[length];
        long state = seed * 0x9E3779B97F4A7C15L + 1;
        for (int i = 0; i < length; i++) {
            state = state * 6364136223846793005L + 1442695040888963407L;
            content[i] = (byte) (state >>> 56);
        }
        return content;
    }
}
