/*
 * Runs the nested Screen test through JUnitCore from a main method, so MainActivity starts under
 * Robolectric. The activity's decor view is drawn into an ARGB bitmap and saved as PNG. The
 * process exits with 0 only when that test passed.
 */
package com.dalrivio.repair;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here, and writes what the screen shows to
 * target/screen.png. Run with exec:java (see README).
 */
public final class Launcher {

    public static void main(String[] args) {
        // Set before runClasses, because Robolectric reads it when the runner starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        boolean started = JUnitCore.runClasses(Screen.class).wasSuccessful();
        System.exit(started ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static final class Screen {
        @Test
        public void show() throws Exception {
            View decor = Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView();
            // The size comes from the laid-out decor view; a zero width or height would make
            // createBitmap throw IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is resolved against the working directory.
            File file = new File("target/screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless and ignores the quality hint, while a false return from compress
                // fails the test.
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            System.out.println("Screen written to " + file);
        }
    }
}
