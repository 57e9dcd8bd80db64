/*
 * Drives SlideSwitchView through a raw down, move, up touch sequence, then reads its private
 * checked field to confirm a short leftward drag leaves it off.
 */
package cn.miriria.view;

import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlideSwitchViewTest {

    /** The switch's range is 40 px: an off switch dragged 15 px left, towards on, snaps back and stays off. */
    @Test
    public void aShortDragToTheLeftSnapsBack() throws Exception {
        SlideSwitchView view = new SlideSwitchView(RuntimeEnvironment.getApplication());
        view.setChecked(false);
        // The drag goes from x=50 to x=35, 15 px and less than the 40 px range; y stays at 20, so
        // the drag is purely horizontal.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 35, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 35, 20, 0));
        // The field is read by reflection, so renaming it breaks this test.
        Field checked = SlideSwitchView.class.getDeclaredField("checked");
        checked.setAccessible(true);
        assertFalse(checked.getBoolean(view));
    }
}
