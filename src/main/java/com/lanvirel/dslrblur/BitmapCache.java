/*
 * Process-wide static holder for a list of bitmaps, a selected index and display settings.
 */
package com.lanvirel.dslrblur;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class BitmapCache {

    public static int selectedIndex=0;
    static ArrayList<Bitmap> bitmaps = new ArrayList<>();

    static int displayWidth;
    static int blurMode;
    static int squareMode;

}
