// Stand-in for the ad service, which cannot be reached here: no network, every load answers at
// once on the main thread with a blank ad (or with "no fill" while MobileAds.noFill is set).
package com.google.android.gms.ads;

/**
 * Ad request under its short name, built by d.a_2.
 */
public class d {

    public static class a_2 {
        public a_2 c(String testDeviceId) {
            return this;
        }

        public d d() {
            return new d();
        }
    }
}
