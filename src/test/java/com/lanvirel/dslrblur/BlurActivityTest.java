/*
 * Blur editor tests on a synthetic striped picture. openEditor writes the picture and starts
 * BlurActivity on its folder, and helpers feed DrawingView raw one-finger strokes and two-finger
 * pinches. The tests read DrawingView's canvasBitmap after blur and unblur strokes, and check the
 * picture handed to ShareImageActivity, the exit dialog, the native ad panel, a missing picture
 * and the stored time.
 */
package com.lanvirel.dslrblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurActivityTest {

    /**
     * Opens the editor on 8 px black and white stripes, 160 x 100, which it fits to 320 x 200.
     */
    private static BlurActivity openEditor() throws IOException {
        // tempImage gives the folder that is passed as image_Uri.
        String dir = TestPictures.tempImage(TestPictures.stripes(160, 100, 8));
        BlurActivity editor = Robolectric.buildActivity(BlurActivity.class,
                new Intent().putExtra("image_Uri", dir)).setup().get();
        // Idling lets work posted during setup finish before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * A finger stroke along y = 200, which paints 100 px above it (the default offset).
     */
    private static void stroke(DrawingView drawing) {
        drawing.draw(new Canvas(Bitmap.createBitmap(drawing.getWidth(), drawing.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // The stroke runs along the view's bottom edge at y 200; with the offset, the paint lands
        // on y 100, the row sampled in the test.
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 200, 0));
        // The finger moves every 10 px from x 30 to 300, so the path crosses both sampled columns.
        for (int x = 30; x <= 300; x += 10) {
            drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 200, 0));
    }

    @Test
    public void blurPaintsTheBlurredPictureAlongTheStrokeAndUnblurPaintsTheOriginalBack() throws IOException {
        BlurActivity editor = openEditor();
        DrawingView drawing = editor.findViewById(R.id.drawing);
        // The 160 x 100 picture is shown at 2x, so each stripe is 16 px wide on screen.
        assertEquals(320, drawing.getWidth());
        assertEquals(200, drawing.getHeight());
        // the middle of a white and of a black stripe on the stroke, and one far from it
        int white = drawing.canvasBitmap.getPixel(184, 100);
        // x 168 and 184 are picture x 84 and 92, the middles of stripes 10 and 11 (80 to 88 and 88
        // to 96); y 100 lies on the stroke and y 10 far above it.
        int black = drawing.canvasBitmap.getPixel(168, 100);
        int far = drawing.canvasBitmap.getPixel(184, 10);
        assertEquals(255, TestPictures.gray(white));
        assertEquals(0, TestPictures.gray(black));

        editor.findViewById(R.id.blur).performClick();
        stroke(drawing);
        // Blurring mixes neighbouring stripes, pulling white under 215 and black over 40; the test
        // uses bounds rather than exact values because the amount depends on the blur.
        assertTrue(TestPictures.gray(drawing.canvasBitmap.getPixel(184, 100)) < 215);
        assertTrue(TestPictures.gray(drawing.canvasBitmap.getPixel(168, 100)) > 40);
        // Exactly equal: pixels away from the brush are left untouched.
        assertEquals(far, drawing.canvasBitmap.getPixel(184, 10));

        editor.findViewById(R.id.un_blur).performClick();
        stroke(drawing);
        // Unblur paints the original back over the blurred band, so both stripes return to within
        // 25 of pure white and pure black.
        assertTrue(TestPictures.gray(drawing.canvasBitmap.getPixel(184, 100)) > 230);
        assertTrue(TestPictures.gray(drawing.canvasBitmap.getPixel(168, 100)) < 25);
    }

    /**
     * Two fingers from 100 px apart to 200 px apart about the centre, in steps of 10 px.
     */
    private static void pinchOut(DrawingView drawing) {
        drawing.draw(new Canvas(Bitmap.createBitmap(drawing.getWidth(), drawing.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // Pointer 0 keeps the default id 0; pointer 1 gets id 1 so the two fingers are told apart.
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Both fingers stay on y 100, the vertical middle, and spread symmetrically about x 160.
        at[0].y = at[1].y = 100;
        for (int half = 50; half <= 100; half += 5) {
            at[0].x = 160 - half;
            at[1].x = 160 + half;
            // The first step is POINTER_DOWN for pointer index 1, with the index shifted into the
            // action's index bits; later steps are MOVEs, 11 steps in all from half 50 to half
            // 100.
            int action = half == 50 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : MotionEvent.ACTION_MOVE;
            if (half == 50) {
                drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            // The trailing arguments are meta and button state 0, x and y precision 1, and device,
            // edge flags, source and flags all 0.
            drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void doneSavesTheEditedPictureAndTheShareScreenSharesIt() throws IOException {
        BlurActivity editor = openEditor();
        // zoomed in first: done captures the whole picture unzoomed
        DrawingView drawing = editor.findViewById(R.id.drawing);
        pinchOut(drawing);
        // a folder stands where the capture's temp_img.png is written: only that write fails
        new File(editor.getDir("BlurInstaSqare", Context.MODE_PRIVATE), "temp_img.png").mkdir();
        // Even with that write failing, done must still open the share screen.
        editor.findViewById(R.id.done).performClick();
        // 600 ms of looper time lets delayed work after the click run before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        Uri saved = Uri.parse(share.getStringExtra("imageToShare-uri"));
        try (InputStream in = editor.getContentResolver().openInputStream(saved)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            // Still 320 x 200 after the pinch, so the saved picture is the whole fitted picture.
            assertEquals(320, picture.getWidth());
            assertEquals(200, picture.getHeight());
            // Corners (4, 4) and (316, 196) are picture pixels (2, 2) and (158, 98), in stripes 0
            // and 19, which stay pure black and white because no stroke was drawn.
            assertEquals(Color.BLACK, picture.getPixel(4, 4));
            assertEquals(Color.WHITE, picture.getPixel(316, 196));
        }

        // brought to the front again with another picture, it shares that one
        ActivityController<ShareImageActivity> shareController = Robolectric.buildActivity(ShareImageActivity.class,
                new Intent().putExtra("imageToShare-uri", Uri.fromFile(TestPictures.png(TestPictures.stripes(8, 8, 2),
                        new File(editor.getFilesDir(), "other.png"))).toString())).setup();
        // Delivers the editor's intent to a share screen already showing other.png, as a reorder
        // to front would, so the share must now carry the saved Uri.
        shareController.newIntent(share);
        ShareImageActivity shareScreen = shareController.get();
        shareScreen.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theExitDialogLeavesOnYesAndStaysOnNo() throws IOException {
        BlurActivity editor = openEditor();
        View dialog = editor.findViewById(R.id.DialogBoxLayout);
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        editor.onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        editor.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        assertFalse(editor.isFinishing());

        // The on-screen back button opens the same dialog as the back key.
        editor.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        editor.findViewById(R.id.yes).performClick();
        assertTrue(editor.isFinishing());
        assertEquals("true", editor.getSharedPreferences(BlurActivity.prefsName, Context.MODE_PRIVATE)
                .getString("isCommingfromPreviousActivity", null));
    }

    @Test
    public void theNativeAdButtonShowsTheAdPanelOnceAnAdIsUpAndAsksForInternetOffline() throws IOException {
        // adDisplayed is static and set true by NativeAdPopulator, so it is cleared here to start
        // with no ad shown.
        DslrBlurApp.adDisplayed = false;
        BlurActivity editor = openEditor();
        View panel = editor.findViewById(R.id.native_ad_layout);
        editor.findViewById(R.id.native_ad_new).performClick();
        // With no ad up yet, the button leaves the panel hidden.
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // the exit dialog loads the native ad into the panel
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // One child in the placeholder means the ad view was added.
        assertEquals(1, ((FrameLayout) editor.findViewById(R.id.fl_adplaceholder)).getChildCount());
        editor.findViewById(R.id.native_ad_new).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        editor.findViewById(R.id.close_ad).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // A null active network is the offline case: the button then shows a toast and keeps the
        // panel hidden.
        shadowOf((ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        editor.findViewById(R.id.native_ad_new).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingPictureClosesTheEditor() {
        String emptyDir = RuntimeEnvironment.getApplication().getDir("empty", Context.MODE_PRIVATE).getPath();
        // a finishing activity is never laid out, so only onCreate runs
        BlurActivity editor = Robolectric.buildActivity(BlurActivity.class,
                new Intent().putExtra("image_Uri", emptyDir)).create().get();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void openingTheEditorResetsTheStoredTime() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // 7 is stored first so that a reset to 0 is visible; the -1 default tells a missing value
        // apart from 0.
        new TimeReceiverView(app).setTime(7);
        openEditor();
        assertEquals(0, app.getSharedPreferences(app.getString(R.string.Unique_File_Day), 0).getInt("Time", -1));
    }
}
