/*
 * Builds MainActivity, then runs one second of its posted work. It draws the laid-out window into
 * an ARGB bitmap of the window's size and writes it as a PNG.
 */
package com.prisatia.groceryshoppingplanner;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launches MainActivity as the launcher would and saves its window as
 * target/main-screen.png. Run it with mvn -B test -Dtest=MainScreen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreen {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of simulated time lets delayed posts and animations finish before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        // Moves state drawables to their final look, so no transition is caught mid-frame.
        decor.jumpDrawablesToCurrentState();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
