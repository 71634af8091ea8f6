// Stand-in for the ad service, which cannot be reached here: no network, every load answers at
// once on the main thread with a blank ad (or with "no fill" while MobileAds.noFill is set).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Full-screen ad. A load reports j() (or g(3) without fill); b() is true from then until the ad is
 * shown, which reports k() then f().
 */
public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private b_2 listener = new b_2() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    void setListener(b_2 adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        load();
    }

    void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (MobileAds.noFill) {
                    listener.g(3);
                } else {
                    loaded = true;
                    listener.j();
                }
            }
        });
    }

    public boolean b() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.k();
                listener.f();
            }
        });
    }

    public void i() {
        show();
    }
}
