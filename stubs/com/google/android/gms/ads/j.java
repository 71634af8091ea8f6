// Stand-in for the ad service, which cannot be reached here: no network, every load answers at
// once on the main thread with a blank ad (or with "no fill" while MobileAds.noFill is set).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * InterstitialAd under its short names: f sets the ad unit, c loads, d sets the listener.
 */
public class j extends InterstitialAd {
    public j(Context context) {
        super(context);
    }

    public void f(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public void c(d request) {
        load();
    }

    public void d(b_2 adListener) {
        setListener(adListener);
    }
}
