// Stand-in for the ad service, which cannot be reached here: no network, every load answers at
// once on the main thread with a blank ad (or with "no fill" while MobileAds.noFill is set).
package com.google.android.gms.ads;

/**
 * Banner view under its short name: a() destroy, c() pause, d() resume, all nothing here.
 */
public class g {
    public void a() {
    }

    public void c() {
    }

    public void d() {
    }
}
