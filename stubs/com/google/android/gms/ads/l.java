// Stand-in for the ad service, which cannot be reached here: no network, every load answers at
// once on the main thread with a blank ad (or with "no fill" while MobileAds.noFill is set).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * MobileAds under its short name.
 */
public class l {
    public static void b(Context context, String appId) {
    }
}
