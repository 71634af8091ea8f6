/*
 * Main screen tests on a fresh ChooseCategory. pick presses a mode button and answers the chooser
 * it opens with a PNG of four coloured quarters. done presses the crop screen's done button and
 * returns the editor intent that was started, and savedCrop reads temp_img.png back from the
 * folder that intent names. Each crop is checked by its size and by which quarter colour lands at
 * sampled pixels.
 */
package com.lanvirel.dslrblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseCategoryTest {

    ChooseCategory main;

    @Before
    public void openMainScreen() {
        // setup runs the full create, start, resume and visible sequence on a new screen for each
        // test.
        main = Robolectric.buildActivity(ChooseCategory.class).setup().get();
    }

    @Test
    public void nativeAdLandsInItsPlaceholderAndClearsTheBackgroundPicture() {
        // Idling the main looper lets work posted during setup finish before the placeholder is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout placeholder = main.findViewById(R.id.fl_adplaceholder);
        assertEquals(1, placeholder.getChildCount());
        UnifiedNativeAdView adView = (UnifiedNativeAdView) placeholder.getChildAt(0);
        assertEquals(main.getString(R.string.Admob_nativeAd_choose),
                ((android.widget.TextView) adView.findViewById(R.id.ad_headline)).getText().toString());
        ImageView background = main.findViewById(R.id.imageView);
        // The background keeps a BitmapDrawable, but with no bitmap in it.
        assertNull(((BitmapDrawable) background.getDrawable()).getBitmap());
    }

    @Test
    public void blurModeCropsThePickedPictureAndOpensTheBlurEditor() throws IOException {
        pick(R.id.blur_btn, TestPictures.quadrants(160, 100));
        // fitted to the screen less 120 dp: 320 x 350 at mdpi, so 320 x 200
        Intent editor = done();
        assertEquals(BlurActivity.class.getName(), editor.getComponent().getClassName());
        Bitmap crop = savedCrop(editor);
        assertEquals(320, crop.getWidth());
        assertEquals(200, crop.getHeight());
        // Red at the top left and yellow at the bottom right show the picture kept whole and
        // unrotated, at 2x.
        assertEquals(Color.RED, crop.getPixel(10, 10));
        assertEquals(Color.YELLOW, crop.getPixel(310, 190));
    }

    @Test
    public void squareModeCropsTheLargestCentredSquare() throws IOException {
        pick(R.id.square_blur, TestPictures.quadrants(160, 100));
        // Switches the frame to a square before done.
        main.findViewById(R.id.square).performClick();
        Intent editor = done();
        assertEquals(SquareBlurActivity.class.getName(), editor.getComponent().getClassName());
        Bitmap crop = savedCrop(editor);
        // The side is 200, the shorter side of the 320 x 200 fitted picture.
        assertEquals(200, crop.getWidth());
        assertEquals(200, crop.getHeight());
        // the square starts 60 px in: its left half is the picture's left half
        assertEquals(Color.RED, crop.getPixel(95, 10));
        // With the 60 px start, crop x 95 and 105 sit at 155 and 165, either side of the quarters'
        // split at 160.
        assertEquals(Color.GREEN, crop.getPixel(105, 10));
    }

    @Test
    public void rotateTurnsThePictureAQuarterClockwise() throws IOException {
        pick(R.id.blur_btn, TestPictures.quadrants(160, 100));
        main.findViewById(R.id.rotate).performClick();
        // 150 ms of looper time lets delayed work from the rotate click finish before done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Bitmap crop = savedCrop(done());
        // Width and height trade places, so 320 x 200 becomes 200 x 320.
        assertEquals(200, crop.getWidth());
        assertEquals(320, crop.getHeight());
        // Turned clockwise, the blue bottom left quarter comes to the top left and the red top
        // left one to the top right.
        assertEquals(Color.BLUE, crop.getPixel(10, 10));
        assertEquals(Color.RED, crop.getPixel(190, 10));
    }

    @Test
    public void dragsResizeTheFrameByACornerAndMoveItWithinThePicture() throws IOException {
        pick(R.id.blur_btn, TestPictures.quadrants(160, 100));
        shadowOf(Looper.getMainLooper()).idle();
        View cropView = main.findViewById(R.id.CropImageView);
        // The crop view is exactly the fitted picture's 320 x 200.
        assertEquals(320, cropView.getWidth());
        assertEquals(200, cropView.getHeight());
        // the bottom right corner to the middle: the red quarter
        drag(cropView, 318, 198, 160, 100);
        // a drag inside, far past the picture: held at its bottom right, the yellow quarter
        drag(cropView, 80, 50, 1000, 1000);
        // The corner drag shrinks the frame to the top left quarter, and the move is held at the
        // bottom right, so the 160 x 100 crop is all yellow.
        Bitmap crop = savedCrop(done());
        assertEquals(160, crop.getWidth());
        assertEquals(100, crop.getHeight());
        assertEquals(Color.YELLOW, crop.getPixel(5, 5));
        assertEquals(Color.YELLOW, crop.getPixel(155, 95));
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // A single MOVE straight to the target, so each drag is one jump rather than a path.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void aPictureTenPixelsOrLessASideGetsNoCropView() throws IOException {
        // fitted into 320 x 350 it is 3 px wide
        pick(R.id.blur_btn, TestPictures.quadrants(4, 400));
        // The crop screen stays INVISIBLE, the same state done leaves it in.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.Crop_Activity).getVisibility());
    }

    @Test
    public void aTempImageThatCannotBeWrittenStillOpensTheEditor() throws IOException {
        pick(R.id.blur_btn, TestPictures.quadrants(160, 100));
        // a folder stands where temp_img.png is written, so the write fails
        new File(main.getDir("BlurInstaSquare", Context.MODE_PRIVATE), "temp_img.png").mkdir();
        // The editor still opens, so the failed write does not stop the flow.
        assertEquals(BlurActivity.class.getName(), done().getComponent().getClassName());
    }

    private void pick(int modeButton, Bitmap picture) throws IOException {
        main.findViewById(modeButton).performClick();
        // The mode button must start a chooser for result with request code 20.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(20, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File file = TestPictures.png(picture, new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png"));
        // Answers that chooser with RESULT_OK and a file Uri, as a gallery pick would.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private Intent done() {
        // The crop screen must be up before done and hidden after it.
        assertEquals(View.VISIBLE, main.findViewById(R.id.Crop_Activity).getVisibility());
        main.findViewById(R.id.done).performClick();
        // 600 ms of looper time lets delayed work from done run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.Crop_Activity).getVisibility());
        return shadowOf(main).getNextStartedActivity();
    }

    private static Bitmap savedCrop(Intent editor) {
        // image_Uri names the folder; the crop is the temp_img.png inside it.
        return BitmapFactory.decodeFile(new File(editor.getStringExtra("image_Uri"), "temp_img.png").getPath());
    }
}
