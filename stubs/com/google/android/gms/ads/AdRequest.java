// Stand-in for the ad service, which cannot be reached here: no network, every load answers at
// once on the main thread with a blank ad (or with "no fill" while MobileAds.noFill is set).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * The device id is ignored, unlike the real builder.
         */
        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
