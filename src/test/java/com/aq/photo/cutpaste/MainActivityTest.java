/*
 * Drives MainActivity under Robolectric with AsyncTasks held in a paused executor, covering the
 * photo-pick result and the app list that AdsLoadTask fetches. Picks are answered through the
 * shadow's receiveResult with a content URI registered on the shadow content resolver. App lists
 * come from AdListServer on a free port, or from cache files read through file: URLs.
 */
package com.aq.photo.cutpaste;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdListServer;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import com.aq.photo.cutpaste.activity.*;
import com.aq.photo.cutpaste.utils.AppUtil;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.nio.file.Files;
import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The launcher: picking a photo, and the app list that AdsLoadTask loads. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final PausedExecutorService background = new PausedExecutorService();
    private MainActivity activity;

    @Before
    public void pauseBackground() {
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    private Intent pressPick() {
        // Cleared so a test can tell whether a result stored a photo.
        AppUtil.bitGet = null;
        activity = Robolectric.setupActivity(MainActivity.class);
        Button pick = activity.findViewById(R.id.btnPick);
        assertEquals("Pick photo", pick.getText().toString());
        pick.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pickedPhotoOpensCutScreen() throws IOException {
        Intent request = pressPick();
        Uri uri = Uri.parse("content://media/photo/1");
        // The path is relative to the working directory. Registering the stream makes
        // openInputStream on this URI return the icon file.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream("stubs/adserver/icon.png"));

        // receiveResult calls onActivityResult with the request code of the intent that the button
        // started.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));

        assertEquals(48, AppUtil.bitGet.getWidth());
        assertEquals(Cut_activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledPickStartsNothing() {
        Intent request = pressPick();
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);

        assertNull(AppUtil.bitGet);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Starts the launcher with the app list at the given URL and lets AdsLoadTask run. */
    private ListView startWithList(String url) {
        // This is the property that WebRequest.getAppListUrl reads; it is set before runAll so
        // that the load sees it.
        System.setProperty("adlist.url", url);
        activity = Robolectric.setupActivity(MainActivity.class);
        // runAll performs the background load, and idling the main looper then runs onPostExecute,
        // which sets the adapter.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.lstApps);
    }

    private String row(View row) {
        // The action is told by the colour of the install button's top-left pixel; any other
        // colour reads as "?".
        int action = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.btnAdAppInstall)).getDrawable())
                .getBitmap().getPixel(0, 0);
        return ((TextView) row.findViewById(R.id.txtAdAppTitle)).getText() + " / "
                + ((TextView) row.findViewById(R.id.txtAdAppPackage)).getText() + " / "
                + (action == 0xFFFFB300 ? "rate" : action == 0xFF43A047 ? "download" : "?");
    }

    @Test
    public void appListFromServerIsShown() throws IOException {
        AppUtil.apps = null;
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = AdListServer.start(0);
        ListView list = startWithList("http://localhost:" + server.getAddress().getPort() + "/app_list.json");
        server.stop(0);

        assertEquals(3, AppUtil.apps.length());
        assertEquals(3, list.getChildCount());
        assertEquals("Cut Paste Photo / com.aq.photo.cutpaste / rate", row(list.getChildAt(0)));
        // The row for this app's own package reads rate, and another app's row reads download.
        assertEquals("Photo Frames / com.example.photoframes / download", row(list.getChildAt(1)));
    }

    @Test
    public void otherAnswersLeaveAppListAsItWas() throws IOException {
        // A fresh array whose identity shows whether a load replaced AppUtil.apps.
        JSONArray before = new JSONArray();
        AppUtil.apps = before;
        File answer = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.json");
        // An answer reporting success 0 and one that is not JSON must both leave the list
        // untouched.
        for (String body : new String[] {"{\"success\":0,\"app_list\":[]}", "not json"}) {
            Files.write(answer.toPath(), body.getBytes("UTF-8"));
            startWithList(answer.toURI().toString());
            assertSame(body, before, AppUtil.apps);
        }
        // Nothing listens on port 1, so the call fails and WebRequest returns an empty string.
        startWithList("http://localhost:1/app_list.json");
        assertSame("no server", before, AppUtil.apps);
    }
}
