// Stand-in for the ad service, which cannot be reached here: no network, every load answers at
// once on the main thread with a blank ad (or with "no fill" while MobileAds.noFill is set).
package com.google.android.gms.ads;

/**
 * The listener under its full name: a failed load is reported as onAdFailedToLoad.
 */
public abstract class AdListener extends b_2 {
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void g(int errorCode) {
        onAdFailedToLoad(errorCode);
    }
}
