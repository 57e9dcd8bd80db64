/*
 * Stand-in for the app's API server (http://api.vr-service.example), which can't be had. It listens on
 * 127.0.0.1:80; the JVM reaches it under the app's host name through stubs/server/hosts
 * (-Djdk.net.hosts.file). It answers the 19 actions that ApiClient posts to /API/Adapter.ashx from
 * stubs/server/data.json (see Catalogue) and serves the images, playlists and apks at the URLs it hands
 * out (see FileStore).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ApiServer {
    /** The host every URL handed to the app names. */
    static final String HOST = "http://api.vr-service.example";
    /** ApiClient.secret: the AES key of request and response payloads. */
    static final String KEY = "REPLACE_WITH_KEY";
    /** Where the running server and what the app posted are kept in the system properties, so that
     *  test classes which Robolectric loads in separate class loaders share one server. */
    private static final String SHARED = "stub.server.ApiServer";

    private ApiServer() {
    }

    /** Starts the server unless this JVM runs it already. Run from the project's root (data file path). */
    public static synchronized void start() throws IOException {
        if (shared() != null) {
            return;
        }
        Catalogue catalogue;
        try {
            catalogue = new Catalogue(new JSONObject(new String(
                    Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("stubs/server/data.json: " + e.getMessage(), e);
        }
        FileStore files = new FileStore(catalogue);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/API/Adapter.ashx", exchange -> answer(exchange, catalogue));
        server.createContext("/files/", files::serve);
        // A download client may leave one response unread while it asks again with a Range.
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "api-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        Map<String, Object> state = new ConcurrentHashMap<>();
        state.put("server", server);
        state.put("executor", executor);
        System.getProperties().put(SHARED, state);
    }

    public static synchronized void stop() {
        Map<String, Object> state = shared();
        if (state != null) {
            System.getProperties().remove(SHARED);
            ((HttpServer) state.get("server")).stop(0);
            ((ExecutorService) state.get("executor")).shutdownNow();
        }
    }

    /** What the app posted under this action (addComment, addFeedback, downloadLog, videoViewLog), oldest
     *  first: each the request's JSON with "time", when it came. */
    @SuppressWarnings("unchecked")
    public static List<String> posted(String action) {
        Map<String, Object> state = shared();
        Object list = state == null ? null : state.get(action);
        return list == null ? new ArrayList<>() : new ArrayList<>((List<String>) list);
    }

    @SuppressWarnings("unchecked")
    static void record(String action, JSONObject request) {
        Map<String, Object> state = shared();
        if (state != null) {
            ((List<String>) state.computeIfAbsent(action, key -> new CopyOnWriteArrayList<String>()))
                    .add(request.toString());
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> shared() {
        return (Map<String, Object>) System.getProperties().get(SHARED);
    }

    /** The body is action=NAME&data=BASE64, not URL-encoded; its answer is Base64 of the AES JSON. */
    private static void answer(HttpExchange exchange, Catalogue catalogue) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int amp = body.indexOf('&');
        String action = body.startsWith("action=") && amp > 0 ? body.substring(7, amp) : "";
        int at = body.indexOf("&data=");
        String data = at < 0 ? "null" : body.substring(at + 6);
        String reply;
        try {
            JSONObject request = "null".equals(data) ? new JSONObject() : new JSONObject(decrypt(data));
            reply = catalogue.answer(action, request);
        } catch (JSONException | IllegalArgumentException | java.security.GeneralSecurityException e) {
            reply = "{\"result\":0}";
        }
        byte[] out = encrypt(reply).getBytes(StandardCharsets.US_ASCII);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    static String encrypt(String json) {
        try {
            return Base64.getEncoder().encodeToString(
                    cipher(Cipher.ENCRYPT_MODE).doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A form decoder would have turned '+' into ' '; line breaks a Base64 encoder may add are dropped. */
    static String decrypt(String data) throws java.security.GeneralSecurityException {
        byte[] sealed = Base64.getMimeDecoder().decode(data.replace(' ', '+'));
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(sealed), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws java.security.GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    /** Starts the server alone: run from the project's root with the test class path. */
    public static void main(String[] args) throws IOException {
        start();
        System.out.println("API stand-in for " + HOST + " listening on 127.0.0.1:80");
    }
}
