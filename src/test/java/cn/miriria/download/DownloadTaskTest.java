/*
 * Checks that a download served without a length still reports sane progress. setUp fakes a
 * connected wifi network and external storage space, fills a 40 KiB patterned body and starts a
 * local HttpServer on a free port. The test registers a handler that streams the body chunked.
 * download() then runs one DownloadTask on the thread pool, records every reported percent and
 * polls until a callback sets end. The test compares the saved file with the body and checks each
 * recorded percent lies within 0 to 100.
 */
package cn.miriria.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;

import cn.miriria.AppDriver;
import cn.miriria.download.service.DownloadCallback;
import cn.miriria.download.service.DownloadTask;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** One download task against a server that differs from the API stand-in's: it sends no length. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    /**
     * Filled in setUp with (byte) (i * 31), so the file compared is not all zeros; for example
     * index 9 holds 279, which is stored as 23.
     */
    private final byte[] body = new byte[40 * 1024];
    private Application app;
    private HttpServer server;
    private File dir;
    /**
     * Every percent onProgress reports, in order; the test needs at least one and requires each
     * within 0..100.
     */
    private final List<Long> percents = new ArrayList<>();
    /**
     * Stays null until a callback ends the task, then holds "finished" or the reported Throwable;
     * download() polls it.
     */
    private Object end;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Gives the external storage directory 100000 total, 50000 free and 50000 available
        // blocks, so StatFs queries on it report space under Robolectric.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds a connected wifi NetworkInfo and makes it both the wifi entry and the active
        // network, so connectivity queries see wifi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setActiveNetworkInfo(wifi);
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        dir = app.getCacheDir();
        // Port 0 lets the system pick a free port, which download() reads back from getAddress();
        // backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    @After
    public void tearDown() {
        // Stops at once without waiting for open exchanges; each test gets a fresh server from
        // setUp.
        server.stop(0);
    }

    /** Serves the body to every request, chunked, without its length. */
    private void serve() {
        server.createContext("/file.bin", exchange -> {
            // With com.sun.net.httpserver a length of 0 selects chunked transfer encoding, so no
            // Content-Length is sent; closing the stream ends the body.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** Runs a task for /file.bin into dir until it reports its end; returns the file it made. */
    private File download() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
        new DownloadTask(app, url, dir.getPath(), "file.bin", null, 1, 100, null, "file", null, "apk",
                new DownloadCallback() {
                    public void onProgress(DownloadTask task) {
                        percents.add(task.getDownloadPercent());
                    }

                    /** As the app's listeners do, a call without an error is not taken as the end. */
                    public void onError(DownloadTask task, Throwable error) {
                        if (error != null) {
                            end = error;
                        }
                    }

                    public void onStart(DownloadTask task) {
                    }

                    public void onFinish(DownloadTask task) {
                        end = "finished";
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Blocks until end is set; comparing it with "finished" makes an error end fail the test
        // with the error as the actual value.
        AppDriver.waitFor("the task's end", () -> end != null);
        assertEquals("finished", end);
        return new File(dir, "file.bin");
    }

    @Test
    public void aBodyWithoutALengthShowsNoNegativeProgress() throws Exception {
        serve();
        assertArrayEquals(body, Files.readAllBytes(download().toPath()));
        // Guards the loop below, which would otherwise pass with no progress reported at all.
        assertTrue(!percents.isEmpty());
        for (long percent : percents) {
            assertTrue("percent " + percent, percent >= 0 && percent <= 100);
        }
    }
}
