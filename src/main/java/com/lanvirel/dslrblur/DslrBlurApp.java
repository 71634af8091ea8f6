/*
 * Application subclass exposing one shared interstitial ad and a static shown flag.
 */
package com.lanvirel.dslrblur;

import android.app.Application;

public class DslrBlurApp extends Application {

    public static com.google.android.gms.ads.InterstitialAd interstitialAd = null;

    public static boolean adDisplayed = false;

}
