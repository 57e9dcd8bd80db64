/*
 * Starts the app from a running ApiServer through StartUpActivity into whichever activity the
 * launcher's intent names. It lets that window settle, renders its decor view to a PNG, and prints
 * every visible non-empty text. The class to build is read from the started intent rather than
 * fixed, so the run shows the screen the launcher really opens. Only the main looper is advanced
 * by hand; background work gets real time through the sleeps.
 */
package cn.miriria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.miriria.activity.StartUpActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.server.ApiServer;

/**
 * Starts the app as its host would (the README's start command): the server stand-in, then the launcher,
 * whose handler opens the main window; writes target/start-screen.png and prints the texts on the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        Activity launcher = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // Moves the paused main looper's clock by the 2 s splash delay so the launcher's delayed
        // handler message runs; without it no next activity is recorded and next would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity window = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // 100 rounds of 50 ms looper time plus 30 ms of real sleep give about 5 s of simulated
        // time and 3 s of wall time, so background loads can post their results back before the
        // shot.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        View root = window.getWindow().getDecorView();
        // The bitmap takes the decor view's current size; under the NATIVE graphics mode, draw
        // fills it with real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window: " + window.getClass().getName() + ", screenshot: target/start-screen.png");
        printTexts(root);
    }

    /**
     * Depth-first walk that stops at any view that is not VISIBLE, so texts inside hidden or gone
     * containers are skipped, and prints each non-empty TextView (buttons included, as they extend
     * TextView) before its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
