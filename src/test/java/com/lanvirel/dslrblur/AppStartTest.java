/*
 * Start-up tests. Each builds SplashScreen from a launcher intent, moves the main looper's clock
 * forward and checks that ChooseCategory is started while the splash finishes, saving screenshots
 * on the way; another checks that a splash which is not its task's root finishes during onCreate.
 * Native graphics mode makes drawing the decor view produce real pixels for the PNGs.
 */
package com.lanvirel.dslrblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start command: launches the app as the launcher does, follows the splash into the main screen,
 * writes a PNG of each screen under target/screens and prints the screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @After
    public void fillAgain() {
        // noFill is static, so it is reset after every test and the timeout case cannot leak into
        // the others.
        MobileAds.noFill = false;
    }

    @Test
    public void splashShowsItsAdThenOpensTheMainScreen() throws IOException {
        followSplash("ad", 0);
    }

    @Test
    public void withoutAnAdTheSplashOpensTheMainScreenAfterFourSeconds() throws IOException {
        MobileAds.noFill = true;
        followSplash("timeout", 4000);
    }

    @Test
    public void aLaunchOntoARunningTaskClosesTheExtraSplash() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class, launcherIntent());
        shadowOf(controller.get()).setIsTaskRoot(false);
        assertTrue(controller.create().get().isFinishing());
    }

    /**
     * Nothing opens until shortly before `wait` ms, and the main screen opens shortly after.
     */
    private void followSplash(String way, int wait) throws IOException {
        // The static interstitial is cleared so each run starts without one left over from an
        // earlier test.
        DslrBlurApp.interstitialAd = null;
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcherIntent()).setup().get();
        screenshot(splash, "splash-" + way);
        if (wait > 0) {
            // For a wait of 4000 the clock first moves 3900 ms and nothing may have started yet;
            // the 200 ms step below then reaches 4100, past the four seconds. On the ad path the
            // wait is 0 and only that step runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait - 100));
            // peekNextStartedActivity leaves the queue alone, so getNextStartedActivity below
            // still sees the first start.
            assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChooseCategory.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        ChooseCategory main = Robolectric.buildActivity(ChooseCategory.class, next).setup().get();
        // Runs what the new screen posted to the main looper, so the screenshot shows it settled.
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(main, "main-" + way);
        System.out.println("Reached screen: " + main.getClass().getSimpleName() + " (through the splash's " + way + ")");
    }

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view already has its size from setup's layout, so the bitmap matches the
        // screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs does nothing if the folder already
        // exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
