/*
 * Application subclass that holds a static reference to one SquareBlurActivity instance.
 */
package com.lanvirel.dslrblur;

import android.app.Application;

public class SquareBlurApp extends Application {
    public static SquareBlurActivity currentActivity = null;
}
