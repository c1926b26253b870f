/*
 * Opens ShareActivity on a small JPEG saved in the cache folder and checks the preview, whether
 * the banner shows for each connectivity state, the per-app share buttons, the chooser and the
 * ways back. Share clicks run an AsyncTask held in a paused executor, so share() releases it and
 * idles the main looper before the test reads the started intent or toast.
 */
package com.aq.photo.cutpaste;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import com.aq.photo.cutpaste.activity.ShareActivity;
import com.aq.photo.cutpaste.utils.AppUtil;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private final PausedExecutorService background = new PausedExecutorService();
    private final Context app = RuntimeEnvironment.getApplication();
    private ShareActivity activity;

    /** Opens the share screen on a 40x30 JPEG, as a cut leaves it. */
    @Before
    public void openSavedImage() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(background);
        File file = new File(app.getCacheDir(), "cut.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // A blank 40x30 bitmap; only its size is checked later.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        AppUtil.bitUrlPath = file.getAbsolutePath();
        activity = Robolectric.setupActivity(ShareActivity.class);
    }

    /**
     * Clicks a share button, runs the queued background step, delivers its result on the main
     * looper and checks that the progress dialog is closed afterwards.
     */
    private void share(int button) {
        activity.findViewById(button).performClick();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void previewAndBannerShowOnlineAndBannerHidesOffline() {
        ImageView preview = activity.findViewById(R.id.imgFinalView);
        assertEquals(40, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        // Robolectric starts with an active network, so the banner shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // With no active network, a new activity created now hides the banner.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = Robolectric.setupActivity(ShareActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void appButtonSendsImageToItsPackage() {
        share(R.id.imgShWt);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.parse("file://" + AppUtil.bitUrlPath), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingAppOrImageIsToldInAToast() {
        // With checkActivities on, starting an intent that no installed activity can handle throws
        // ActivityNotFoundException, and the screen reports it in this toast.
        shadowOf((android.app.Application) app).checkActivities(true);
        share(R.id.imgShInsta);
        assertEquals("Instagram have not been installed.", ShadowToast.getTextOfLatestToast());

        // With no saved path, the toast reports the image as missing instead.
        AppUtil.bitUrlPath = null;
        share(R.id.imgShFb);
        assertEquals("Image not found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreOpensChooserWithImage() {
        activity.findViewById(R.id.imgShMore).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the share intent, which carries the JPEG type.
        assertEquals("image/jpeg", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void backImageAndBackKeyFinish() {
        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());

        activity = Robolectric.setupActivity(ShareActivity.class);
        // The back key also finishes the activity, and it sets push_right_in as the entering
        // animation.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.push_right_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }
}
