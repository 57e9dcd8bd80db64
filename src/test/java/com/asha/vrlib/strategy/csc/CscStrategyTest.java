/*
 * Gives each CSC display strategy four fresh GLSurfaceViews, calls on(), and encodes the
 * visibility of the four views as a string. Each character stands for one view by index: V for
 * visible, G for gone, ? otherwise.
 */
package com.asha.vrlib.strategy.csc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CscStrategyTest {

    /**
     * setup() runs the activity through its start-up life cycle, so views built on it have a live
     * context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * New views start VISIBLE, so every G in an expected string must come from the strategy.
     */
    private List<GLSurfaceView> views() {
        List<GLSurfaceView> views = new ArrayList<GLSurfaceView>();
        for (int i = 0; i < 4; i++) {
            views.add(new GLSurfaceView(activity));
        }
        return views;
    }

    private static String visibility(List<GLSurfaceView> views) {
        StringBuilder sb = new StringBuilder();
        for (GLSurfaceView view : views) {
            sb.append(view.getVisibility() == View.VISIBLE ? 'V' : view.getVisibility() == View.GONE ? 'G' : '?');
        }
        return sb.toString();
    }

    @Test
    public void glassShowsTheViewsFromIndexTwoOn() {
        List<GLSurfaceView> views = views();
        new CscGlassStrategy(views).on(activity);
        // Views 0 and 1 are gone; views 2 and 3 are visible.
        assertEquals("GGVV", visibility(views));
    }

    @Test
    public void normalShowsOnlyTheThirdView() {
        List<GLSurfaceView> views = views();
        new CscNormalStrategy(views).on(activity);
        // Only index 2 is visible; views 0, 1 and 3 are gone.
        assertEquals("GGVG", visibility(views));
    }
}
