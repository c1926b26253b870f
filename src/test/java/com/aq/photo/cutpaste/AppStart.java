/*
 * Serves the app list on port 8765, the default in WebRequest.getAppListUrl, so no property is
 * needed. It then starts MainActivity under Robolectric, waits for the list to arrive and renders
 * the window into target/screen.png.
 */
package com.aq.photo.cutpaste;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.aq.photo.cutpaste.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.time.Duration;

import adserver.AdListServer;

/** The README's start command, not a test: the ad server stand-in, the launcher, a screenshot. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpServer server = AdListServer.start(8765);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Three seconds for AdsLoadTask and the icon loads, on their own threads.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // FileOutputStream creates no folders, so target must already exist.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        server.stop(0);
    }
}
