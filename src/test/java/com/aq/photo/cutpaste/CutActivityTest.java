/*
 * Runs Cut_activity on a red-and-blue photo with its AsyncTasks held in a paused executor, so each
 * test decides whether the scaling task's background step runs before or after the screen appears.
 * Touches go in through trace, and results are read from AppUtil.bitUrlPath and from the
 * activities the shadow records as started.
 */
package com.aq.photo.cutpaste;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.*;
import android.view.*;
import com.aq.photo.cutpaste.activity.*;
import com.aq.photo.cutpaste.touch.CutView;
import com.aq.photo.cutpaste.utils.AppUtil;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CutActivityTest {
    private Cut_activity activity;
    private View view;
    /**
     * Holds every AsyncTask's background step until runAll is called.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    /** Opens the cut screen on a photo whose left half is red and right half blue. */
    @Before
    public void openTwoColourPhoto() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        // Clipping to x 50 to 100 makes the second fill paint only the right half.
        canvas.clipRect(50, 0, 100, 100);
        canvas.drawColor(Color.BLUE);
        AppUtil.bitGet = photo;
        AppUtil.bitUrlPath = "";
        ActivityController<Cut_activity> controller = Robolectric.buildActivity(Cut_activity.class).create();
        // After create() alone the progress dialog is already up; the checks below show that the
        // background step and the rest of the lifecycle take it down.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // As on a device, the scaling task's background step runs before the screen is shown.
        background.runAll();
        activity = controller.start().resume().visible().get();

        assertFalse(progress.isShowing());
        view = ((ViewGroup) activity.findViewById(R.id.rlmainn)).getChildAt(0);
        assertTrue(view instanceof CutView);
    }

    private void trace(float... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair becomes ACTION_DOWN, the last ACTION_UP and the rest ACTION_MOVE; the
            // pair index doubles as the event time.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, xy[i], xy[i + 1], 0));
        }
    }

    @Test
    public void tracedRegionIsSavedAndShared() {
        // Fractions of the view width keep the rectangle inside the blue right half whatever size
        // the photo is scaled to.
        float left = view.getWidth() * 0.6f, right = view.getWidth() * 0.9f;
        trace(left, 20, right, 20, right, 80, left, 80, left, 20);

        Bitmap cut = BitmapFactory.decodeFile(AppUtil.bitUrlPath);
        // CutView sizes the cut as the rounded width of the traced bounds.
        assertEquals(Math.round(right - left), cut.getWidth());
        // y 30 in the cut is y 50 on screen, because the trace's top is 20. The loose colour
        // bounds allow for JPEG error.
        int pixel = cut.getPixel(cut.getWidth() / 2, 30);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
        assertEquals(ShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backgroundStepAfterScreenShows() {
        // The reverse order: the screen is shown first, then the background step runs, and idling
        // the main looper delivers its result.
        activity = Robolectric.setupActivity(Cut_activity.class);
        background.runAll();
        ShadowLooper.idleMainLooper();

        assertTrue(((ViewGroup) activity.findViewById(R.id.rlmainn)).getChildAt(0) instanceof CutView);
    }

    @Test
    public void tapCutsNothing() {
        // DOWN and UP only give two points, fewer than CutView's three, so nothing is saved and
        // bitUrlPath keeps the value @Before set.
        trace(30, 30, 30, 30);

        assertEquals("", AppUtil.bitUrlPath);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backImageFinishes() {
        activity.findViewById(R.id.imgBack).performClick();

        assertTrue(activity.isFinishing());
    }
}
