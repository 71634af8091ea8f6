/*
 * Splash activity that loads an interstitial ad in onCreate and starts a four-second timeout, and
 * whichever finishes first decides the path. If the ad loads while splashActive is true, it is
 * shown and splashActive is cleared so the timeout does nothing; closing the ad then opens
 * ChooseCategory unless the user left the app through it. If the timeout fires first, it opens
 * ChooseCategory directly. onPause clears splashActive and onResume sets it again, while onRestart
 * shows the ad again or reloads it and arms a new timeout. Navigation and showing the ad are both
 * skipped while another app's task is in the foreground.
 */
package com.lanvirel.dslrblur;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

/**
 * Launch screen that waits up to four seconds for a full-screen ad before opening the main screen,
 * ChooseCategory. The boolean flags below coordinate the ad callbacks with the activity lifecycle.
 */
public class SplashScreen extends AppCompatActivity {

    /**
     * Replaced on every loadInterstitialAd call; onRestart shows this object again if a load ever
     * succeeded.
     */
    InterstitialAd interstitialAd;
    Handler handler;
    /**
     * True while the splash is in front and still waiting; navigation, onPause and showing the ad
     * on load all clear it, which turns a pending timeout into a no-op.
     */
    boolean splashActive = true;
    /**
     * Set when the user follows the ad out of the app; onAdClosed then skips navigation and
     * onResume consumes the flag and navigates instead.
     */
    boolean leftApplication = false;
    /**
     * Stays true after the first successful load, so onRestart shows the ad again instead of
     * requesting a new one.
     */
    boolean adLoaded = false;
    /**
     * Set in onAdLoaded even when showing was skipped because another app was on top.
     */
    boolean adShownOnLoad = false;

    public void scheduleTimeout() {
        // Runs 4000 ms later on the main thread and navigates only if splashActive is still true,
        // so a pause or an ad shown in the meantime cancels its effect.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (splashActive) {
                    goToMainActivity();
                    System.out.println("^^^^^^@@@@@   onCreate after calling handler " + splashActive);
                }
            }
        }, 4000);
    }

    // True when the task in the foreground belongs to another package.
    public boolean isOtherAppOnTop(Context context) {
        boolean otherAppOnTop = false;
        try {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most one task, the one on top; on recent Android versions this list may
            // hold only the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if(!runningTasks.isEmpty()) {
                otherAppOnTop = !runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
            }
        } catch (Exception e) {
            // Any failure, such as a null top activity, counts as this app being on top.
            otherAppOnTop = false;
        }

        return otherAppOnTop;
    }
    public void loadInterstitialAd() {
        // A new ad object on each call, replacing the field that onRestart checks.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_splash));
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("631AA3C14003B34B3D4E1786EC6A99B9");
        AdRequest adRequest = builder.build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // When the user left through the ad, onResume handles the navigation instead.
                if (leftApplication) {
                    System.out.println("^^^^^^@@@@@   onAdClosed is adopened true " + splashActive);
                } else {
                    System.out.println("^^^^^^@@@@@   onAdClosed is adopened false " + splashActive);
                    goToMainActivity();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("^^^^^^@@@@@   onAdFailedToLoad is handler " + splashActive);
                    }
                }, 3000);
            }

            @Override
            public void onAdLoaded() {
                // Recorded even when the splash is no longer active, so onRestart can show the ad
                // after the user returns.
                adLoaded = true;
                if (splashActive) {
                    if (interstitialAd.isLoaded()) {
                        System.out.println("^^^^^^@@@@@   onAdLoaded add is showing " + splashActive);
                        if(!isOtherAppOnTop(SplashScreen.this)){
                            interstitialAd.show();
                        }
                        // Both flags change even if showing was skipped, so the timeout no longer
                        // navigates and onRestart takes over the ad.
                        adShownOnLoad = true;
                        splashActive = false;
                    }
                } else {
                    System.out.println("^^^^^^@@@@@   onAdLoaded is adopened true " + splashActive);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                leftApplication = true;
                super.onAdLeftApplication();
            }
        });
    }

    public void goToMainActivity() {
        if(!isOtherAppOnTop(SplashScreen.this)){
            splashActive = false;
            Intent intent = new Intent(SplashScreen.this, ChooseCategory.class);
            startActivity(intent);
            finish();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // When the launcher starts the app while a task already exists, this extra splash closes,
        // so a second splash is not stacked on the running task.
        if (!isTaskRoot()) {
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_splash_screeen);
        handler = new Handler();
        System.out.println("^^^^^^@@@@@   onCreate before intent" + splashActive);
        // The SDK is initialized before the first load request.
        MobileAds.initialize(this, getString(R.string.Admob_AppID));
        loadInterstitialAd();
        scheduleTimeout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With the flag cleared, a pending timeout does nothing while the activity is not visible.
        splashActive = false;
        if (handler != null) {
            handler.removeMessages(0);
        }
        System.out.println("^^^^^^@@@@@   onPause " + splashActive);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("^^^^^^@@@@@   onRestart is handler " + splashActive);
        // On return from the background, an ad that has already loaded is shown again; otherwise a
        // new one is requested unless an ad was shown on load. A new timeout is armed in either
        // case.
        if (adLoaded && interstitialAd != null) {
            if(!isOtherAppOnTop(SplashScreen.this)){
                interstitialAd.show();
            }
        } else if(!adShownOnLoad){
            loadInterstitialAd();
        }
        scheduleTimeout();
    }

    @Override
    protected void onResume() {
        // Set again because onPause cleared it; the timeout armed in onRestart, which runs before
        // onResume, relies on it.
        splashActive = true;
        System.out.println("^^^^^^@@@@@   onResume  " + splashActive);
        // Returning from a page opened through the ad goes straight on to ChooseCategory.
        if (leftApplication) {
            leftApplication = false;
            goToMainActivity();
        }
        super.onResume();
    }
}
