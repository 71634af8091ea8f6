// Stand-in for the ad service, which cannot be reached here: no network, every load answers at
// once on the main thread with a blank ad (or with "no fill" while MobileAds.noFill is set).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * Set by tests only: while true, every load answers "no fill" through the failure callbacks.
     */
    public static boolean noFill = false;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Completes on the main looper with an empty status, without the real SDK's
                // start-up.
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    public static void initialize(Context context, String appId) {
    }
}
