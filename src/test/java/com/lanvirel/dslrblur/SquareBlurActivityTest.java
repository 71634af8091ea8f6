/*
 * Drives SquareBlurActivity under Robolectric with native graphics, so real pixels can be read
 * back. Each test starts the editor on a striped picture that TestPictures writes, then clicks the
 * editor's views and feeds it touch events. Much of the state the tests check lives in static
 * fields of SquareBlurActivity, such as the selected text, the sticker container, the option
 * panels and the tinted icons, and in SessionFlags.stickerCount, so the tests read it straight off
 * the classes. The main looper is idled after setup and after some text adds, so that posted work
 * has run before sizes, positions or text sizes are checked.
 */
package com.lanvirel.dslrblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareBlurActivityTest {

    /**
     * The editor under test, built afresh for every test by openEditor.
     */
    SquareBlurActivity editor;

    /**
     * Opens the square editor on 8 px black and white stripes, 160 x 80, on a 320 px wide screen.
     */
    @Before
    public void openEditor() throws IOException {
        // tempImage returns the directory that holds temp_img.png, not the file itself, and that
        // directory path is what goes in the image_Uri extra.
        String dir = TestPictures.tempImage(TestPictures.stripes(160, 80, 8));
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and are laid out before a test reads them.
        editor = Robolectric.buildActivity(SquareBlurActivity.class, new Intent().putExtra("image_Uri", dir)).setup().get();
        // Runs whatever the activity posted to the main looper while starting, so no assertion
        // sees a half-built editor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Relies on the tool click making the new text the selected one, since the sticker is read
     * back from the static selectedTextView.
     */
    private StickerTextView addText() {
        editor.findViewById(R.id.text_tool_icon).performClick();
        return SquareBlurActivity.selectedTextView;
    }

    /**
     * Single-pointer event at (x, y) with metaState 0; its down time and event time are both the
     * current uptime.
     */
    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void thePictureSitsWholeInASquareOfItsBlurredCopy() {
        // Reads the bitmap held by the ImageView's drawable, so the test checks what the activity
        // built rather than what is drawn on screen.
        Bitmap square = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.square_image)).getDrawable()).getBitmap();
        assertEquals(320, square.getWidth());
        assertEquals(320, square.getHeight());
        // The container has the square's 320 px side, which the drag limits checked later in this
        // class depend on.
        assertEquals(320, SquareBlurActivity.stickerContainer.getHeight());
        // the picture, fitted to 320 x 160, fills rows 80 to 239 with 16 px stripes
        assertEquals(Color.BLACK, square.getPixel(8, 160));
        // Worked: fitting 160 px into 320 doubles every 8 px stripe to 16, so x 8 falls in the
        // first, black stripe and x 24 in the second, white one, both at y 160 in the middle of
        // the picture.
        assertEquals(Color.WHITE, square.getPixel(24, 160));
        // above and below it the blurred copy: grey, neither stripe
        for (int y : new int[]{10, 300}) {
            // A blur of black and white averages to a middle grey, so bounds of 60 and 200 reject
            // either pure stripe showing through at rows 10 and 300.
            int gray = TestPictures.gray(square.getPixel(8, y));
            assertTrue(gray > 60 && gray < 200);
        }
    }

    @Test
    public void aTextIsAddedEditedAndSavedAndBlankTextIsRefused() {
        // One add only, so the count checked below must be back at 0 when each test starts.
        StickerTextView sticker = addText();
        assertSame(SquareBlurActivity.stickerContainer, sticker.getParent());
        assertEquals("Double tap to Edit", sticker.getText());
        assertEquals(1, SessionFlags.stickerCount);

        // Stickers find their handles by tag: iv_edit here, and iv_delete, iv_rotate and iv_scale
        // in the tests below.
        sticker.findViewWithTag("iv_edit").performClick();
        StickerTextEditDialog dialog = (StickerTextEditDialog) ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.textEdit_update);
        // The field opens empty while the sticker still shows the placeholder, so the placeholder
        // is never offered for editing.
        assertEquals("", field.getText().toString());
        // Three spaces count as blank: saving them raises the toast and leaves the dialog open.
        field.setText("   ");
        dialog.findViewById(R.id.setText_inStickerView).performClick();
        assertEquals("Please write something to save text!!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        field.setText("Hello");
        dialog.findViewById(R.id.setText_inStickerView).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Hello", sticker.getText());

        // a double tap opens the dialog again, with the text; cancel keeps it
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 60, 60));
        // Two downs at the same spot with no up between them make the double tap.
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 60, 60));
        // Fetched again so that the checks below run on whichever dialog the double tap showed.
        dialog = (StickerTextEditDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hello", ((EditText) dialog.findViewById(R.id.textEdit_update)).getText().toString());
        dialog.findViewById(R.id.cancel_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Hello", sticker.getText());
    }

    @Test
    public void deletingTheLastTextResetsTheToolbar() {
        StickerTextView first = addText();
        StickerTextView second = addText();
        // sel_color stays on the tool label while any text is left; deleting the last one also
        // clears the selection and turns the label white.
        int selected = editor.getResources().getColor(R.color.sel_color);
        assertEquals(selected, SquareBlurActivity.textToolLabel.getCurrentTextColor());
        second.findViewWithTag("iv_delete").performClick();
        assertNull(second.getParent());
        assertEquals(selected, SquareBlurActivity.textToolLabel.getCurrentTextColor());
        first.findViewWithTag("iv_delete").performClick();
        assertNull(first.getParent());
        assertNull(SquareBlurActivity.selectedTextView);
        assertEquals(Color.WHITE, SquareBlurActivity.textToolLabel.getCurrentTextColor());
    }

    @Test
    public void aDragIsHeldWithinTheContainerAndTheHandlesRotateAndScale() {
        StickerTextView sticker = addText();
        // Idling lets the new sticker be laid out, so its size and position are known before the
        // drag.
        shadowOf(Looper.getMainLooper()).idle();
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 60, 60));
        // Worked: a move far past the container pins the sticker at 320 - 150 = 170 on both axes.
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 5000, 5000));
        assertEquals(320 - 150, sticker.getX(), 0);
        assertEquals(320 - 150, sticker.getY(), 0);
        // A far move the other way pins it at -50, so on this side up to 50 px may hang outside
        // the container.
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, -5000, -5000));
        assertEquals(-50, sticker.getX(), 0);
        assertEquals(-50, sticker.getY(), 0);

        // a finger straight right of the centre: the rotate handle's resting direction is 135 deg
        // (far enough right that the pivot's status bar offset makes no difference)
        View rotate = sticker.findViewWithTag("iv_rotate");
        // The centre is taken after the drags, so the finger below is level with the sticker's
        // centre wherever the drags left it.
        float centreY = sticker.getY() + sticker.getHeight() / 2f;
        // At x 1000000 the finger lies at 0 degrees from the centre; with the handle resting at
        // 135 degrees the sticker turns by -135, checked to within 1 degree.
        rotate.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 1000000, centreY));
        assertEquals(-135, sticker.getRotation(), 1);

        View scale = sticker.findViewWithTag("iv_scale");
        int width = sticker.getLayoutParams().width;
        // Worked: the finger moves 40 px right and 30 px down, and the width grows by exactly the
        // 40 px of horizontal movement.
        scale.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        scale.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 140, 130));
        assertEquals(width + 40, sticker.getLayoutParams().width);
    }

    @Test
    public void eachTextOptionChangesTheSelectedText() {
        StickerTextView sticker = addText();
        // getMainView gives the TextView inside the sticker, on which every option below is
        // checked.
        TextView label = (TextView) sticker.getMainView();
        // Idling lets the label lay itself out, which is when it shrinks the placeholder to fit.
        shadowOf(Looper.getMainLooper()).idle();
        // the placeholder does not fit at the default 100 sp, so the label shrinks it
        assertTrue(label.getTextSize() < 100);
        // Icon 3 shows panel 3 and hides panel 1; the sub-panels below are reached by child
        // position, so reordering their children breaks these checks.
        SquareBlurActivity.textOptionIcon3.performClick();
        assertEquals(View.VISIBLE, SquareBlurActivity.optionPanel3.getVisibility());
        assertEquals(View.INVISIBLE, SquareBlurActivity.optionPanel1.getVisibility());

        SquareBlurActivity.subPanel1.getChildAt(2).performClick();
        assertEquals(Typeface.SERIF, label.getTypeface());
        SquareBlurActivity.subPanel2.getChildAt(2).performClick();
        assertEquals(Color.RED, label.getCurrentTextColor());
        SquareBlurActivity.subPanel3.getChildAt(3).performClick();
        assertEquals(Color.YELLOW, label.getShadowColor());
        assertEquals(10, label.getShadowRadius(), 0);
        // clearShadow on the sticker takes the yellow shadow off by setting the label's radius to
        // 0.
        sticker.clearShadow();
        assertEquals(0, label.getShadowRadius(), 0);
        ((SeekBar) editor.findViewById(R.id.text_size_seekbar)).setProgress(20);
        // Progress maps one to one onto the text size in pixels: progress 20 gives getTextSize 20.
        assertEquals(20, label.getTextSize(), 0);

        SquareBlurActivity.tintedIcon1.performClick();
        assertTrue(label.getTypeface().isBold());
        // Flags are read after bold is set, so only the strike-through toggle is compared: the
        // first click adds it, the second removes it.
        int flags = label.getPaintFlags();
        SquareBlurActivity.tintedIcon2.performClick();
        assertEquals(flags | Paint.STRIKE_THRU_TEXT_FLAG, label.getPaintFlags());
        SquareBlurActivity.tintedIcon2.performClick();
        assertEquals(flags, label.getPaintFlags());
        // Icon 5 sets right alignment and also gets a colour filter, checked just below.
        SquareBlurActivity.tintedIcon5.performClick();
        assertEquals(Gravity.RIGHT, label.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertTrue(SquareBlurActivity.tintedIcon5.getColorFilter() != null);

        // with no text selected nothing changes
        SquareBlurActivity.selectedTextView = null;
        // With no text selected, the click on colour child 1 must leave the label red.
        SquareBlurActivity.subPanel2.getChildAt(1).performClick();
        assertEquals(Color.RED, label.getCurrentTextColor());
    }

    @Test
    public void doneSavesTheSquareWithItsTextsAndOpensTheShareScreen() throws IOException {
        StickerTextView sticker = addText();
        // Done hides the sticker's handles, seen here in iv_delete turning INVISIBLE, then starts
        // ShareImageActivity with the saved file's URI in imageToShare-uri.
        editor.findViewById(R.id.square_done).performClick();
        assertEquals(View.INVISIBLE, sticker.findViewWithTag("iv_delete").getVisibility());
        // Robolectric records the started intent without running the share screen, so the test can
        // inspect it.
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        // Decoding the saved file back shows it kept the square's 320 x 320 size.
        try (InputStream in = editor.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("imageToShare-uri")))) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            assertEquals(320, saved.getWidth());
            assertEquals(320, saved.getHeight());
        }
    }
}
