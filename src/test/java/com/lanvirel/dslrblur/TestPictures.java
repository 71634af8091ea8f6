/*
 * Builds small ARGB_8888 test bitmaps pixel by pixel and writes them as PNG, keeping every pixel
 * exact. tempImage places one as temp_img.png in the app's private BlurInstaSquare directory and
 * hands back that directory's path for the editor tests' image extra, and gray turns a colour into
 * one brightness number for loose checks on blurred pixels.
 */
package com.lanvirel.dslrblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures for the tests, and temp_img.png written where ChooseCategory writes it.
 */
final class TestPictures {

    /**
     * Red, green / blue, yellow quadrants.
     */
    static Bitmap quadrants(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Integer halves: for an odd width of 5 the left half is x 0 and 1, so the right
                // quadrants get the extra column.
                boolean left = x < width / 2, top = y < height / 2;
                bitmap.setPixel(x, y, top ? (left ? Color.RED : Color.GREEN) : (left ? Color.BLUE : Color.YELLOW));
            }
        }
        return bitmap;
    }

    /**
     * Black and white vertical stripes, each `stripe` px wide.
     */
    static Bitmap stripes(int width, int height, int stripe) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Worked for stripe 8: x 0 to 7 gives 0, black; x 8 to 15 gives 1, white; x 16
                // gives 2, black again.
                bitmap.setPixel(x, y, x / stripe % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    static File png(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality of 100, so the tests read back exactly the
            // colours set here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Writes temp_img.png in the app's private BlurInstaSquare dir and returns that dir, the extra
     * "image_Uri" the editors get.
     */
    static String tempImage(Bitmap bitmap) throws IOException {
        // getDir creates the directory if it does not exist yet.
        File dir = RuntimeEnvironment.getApplication().getDir("BlurInstaSquare", Context.MODE_PRIVATE);
        png(bitmap, new File(dir, "temp_img.png"));
        return dir.getAbsolutePath();
    }

    static int gray(int colour) {
        // Plain mean of the three channels with alpha ignored: black gives 0, white 255.
        return (Color.red(colour) + Color.green(colour) + Color.blue(colour)) / 3;
    }
}
