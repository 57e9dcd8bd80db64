/*
 * Loads the sphere48 OBJ resource into an MDSphere3D48 and checks the buffers against the mesh's
 * own face count. The faces are counted here by reading the raw file, so the expected sizes do not
 * come from the loader. The test waits on a latch for the load callback before reading the object.
 */
package com.asha.vrlib.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.asha.vrlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MDObject3DLoaderTest {

    @Test
    public void loadsSphere48IntoBuffersSizedFromItsFaces() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int faces = 0;
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.sphere48)));
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.startsWith("f ")) {
                faces++;
            }
        }
        reader.close();

        // The latch works whether loadObj calls back inline or from another thread. After 10
        // seconds without a callback, the assertTrue fails instead of the test hanging.
        final CountDownLatch done = new CountDownLatch(1);
        MDSphere3D48 sphere = new MDSphere3D48();
        MDObject3DLoader.loadObj(context, sphere, new MDObject3DLoader.LoadComplete() {
            @Override
            public void onComplete(MDAbsObject3D object3D) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));

        // With no faces, the size checks below would all pass at 0.
        assertTrue(faces > 100);
        // Each face counts as a triangle of 3 corners. For example, 200 faces give 600 indices,
        // 1800 vertex floats and 1200 texture floats.
        assertEquals(faces * 3, sphere.getNumIndices());
        FloatBuffer vertices = sphere.getVerticesBuffer();
        assertEquals(faces * 3 * 3, vertices.capacity());
        assertEquals(faces * 3 * 2, sphere.getTexCoordinateBuffer().capacity());
        // Every corner was filled in: all lie on the unit sphere.
        for (int i = 0; i < vertices.capacity(); i += 3) {
            float x = vertices.get(i), y = vertices.get(i + 1), z = vertices.get(i + 2);
            // A corner left at its zero default would give 0 here and fail.
            assertEquals(1f, x * x + y * y + z * z, 0.001f);
        }
    }
}
