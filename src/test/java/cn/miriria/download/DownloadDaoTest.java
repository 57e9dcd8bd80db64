/*
 * Tests DownloadDao, the table of download tasks found by URL: inserting, updating progress,
 * filtering by type, deleting, and DownloadLauncher's refusal of a URL already recorded. Before
 * each test the DAO singleton is cleared by reflection so it binds to that test's Application.
 * recordApk inserts the one row the other steps read and change.
 */
package cn.miriria.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import cn.miriria.download.db.DownloadDao;
import cn.miriria.download.db.DownloadEntity;
import cn.miriria.download.util.DownloadLauncher;
import cn.miriria.vrutils.VrGameInfo;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadDaoTest {

    /**
     * One URL serves both as the row's key and as the game's download URL, so the duplicate check
     * in the second test matches it.
     */
    private static final String URL = "http://api.vr-service.example/files/apk/10001.apk";

    private Application app;
    private DownloadDao dao;

    @Before
    public void setUp() throws Exception {
        // The singleton keeps the first Application it saw; each test has its own.
        Field instance = DownloadDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        dao = DownloadDao.getInstance(app);
    }

    /** The row DownloadManager2.startTask records, read back after the pause path saved its progress. */
    private void recordApk() {
        DownloadEntity entity = new DownloadEntity();
        entity.setName("VR Racer.apk");
        entity.setIcon("http://api.vr-service.example/files/img/10001.png");
        entity.setDownloadUrl(URL);
        entity.setGameId(10001);
        // State 1 is the running state; the progress update below sets it to 2, the paused state.
        entity.setDownloadState(1);
        entity.setAlias("VR Racer");
        // queryTasks filters on this type, so the "m3u8" query further down returns nothing for
        // this row.
        entity.setDowntype("apk");
        dao.insertEntities(Collections.singletonList(entity));
    }

    @Test
    public void storesARowAndReadsItBackWithItsPausedProgress() {
        assertTrue(dao.notExistsByUrl(URL));
        recordApk();
        assertFalse(dao.notExistsByUrl(URL));

        // The arguments are, in order: 4096 bytes written, 10000 total, the URL, 40 percent, and
        // the state as the string "2". The read-back shows that string stored as the int 2.
        dao.updateDownloadProgress(4096, 10000, URL, 40, "2");
        List<DownloadEntity> apks = dao.queryTasks("apk");
        assertEquals(1, apks.size());
        DownloadEntity row = apks.get(0);
        assertEquals("VR Racer.apk", row.getName());
        assertEquals("VR Racer", row.getAlias());
        assertEquals(10001, row.getGameId());
        assertEquals(URL, row.getDownloadUrl());
        assertEquals(4096, row.getTmpFileLength());
        assertEquals(10000, row.getFileLength());
        assertEquals(40, row.getDownloadPercent());
        assertEquals(2, row.getDownloadState());
        assertEquals(0, dao.queryTasks("m3u8").size());

        // After deleteTask, both notExistsByUrl and findTaskByUrl must report that no row is left.
        dao.deleteTask(URL);
        assertTrue(dao.notExistsByUrl(URL));
        assertNull(dao.findTaskByUrl(URL));
    }

    @Test
    public void refusesASecondDownloadOfARecordedUrl() {
        // Storage is set as mounted so the recorded URL is the only reason left to refuse.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        recordApk();
        VrGameInfo game = new VrGameInfo();
        game.setId(10001);
        game.setName("VR Racer");
        game.setDownUrl(URL);

        // With the URL already in the table, no service must start, the toast must put the game's
        // name before the refusal text, and the apk rows must stay at one.
        DownloadLauncher.addToDownloadList(app, game, 2);

        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("VR Racer不能重复添加到下载列表", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dao.queryTasks("apk").size());
    }
}
