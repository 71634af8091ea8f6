// Stand-in for the ad service, which cannot be reached here: no network, every load answers at
// once on the main thread with a blank ad (or with "no fill" while MobileAds.noFill is set).
package com.google.android.gms.ads;

/**
 * Ad events; each does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }
}
