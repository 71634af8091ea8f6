// Stand-in for the ad service, which cannot be reached here: no network, every load answers at
// once on the main thread with a blank ad (or with "no fill" while MobileAds.noFill is set).
package com.google.android.gms.ads;

/**
 * Ad event listener under its short name: f closed, g(code) failed to load, j loaded, k opened,
 * l left the application.
 */
public abstract class b_2 {
    public void f() {
    }

    public void g(int errorCode) {
    }

    public void j() {
    }

    public void k() {
    }

    public void l() {
    }
}
