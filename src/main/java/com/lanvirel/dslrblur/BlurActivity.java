/*
 * Runs the blur editor screen: it reads temp_img.png from a directory path passed in the intent,
 * scales it to fit the screen less 120 dp, and hands it to a DrawingView whose mode the blur,
 * unblur, brush and zoom buttons switch. Each blur bitmap is computed again from the scaled
 * original at the intensity seekbar's level, and the brush and offset seekbars pass their values
 * on to the view. Done captures the view, saves it as a PNG through MediaStore or external
 * storage, and opens the share screen with the resulting URI. Back, from the system key or the
 * on-screen button, shows a yes/no dialog and starts a native ad load. Interstitial ads are shared
 * with other screens through a static field on DslrBlurApp.
 */
package com.lanvirel.dslrblur;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import imaging.blur.util.BlurUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class BlurActivity extends AppCompatActivity {

    /**
     * Name of the SharedPreferences file that savePreviousActivityFlag writes to.
     */
    public static String prefsName = "OnBackPressed";
    /**
     * Last values from the brush and offset seekbars. offsetDistance already includes the +50
     * shift added in the offset listener.
     */
    int brushSize,offsetDistance;
    private AdView adView;
    DrawingView drawingView;
    /**
     * The decoded image after scaleBitmap. Every blur is computed from this bitmap, unblur passes
     * it as is, and onDestroy recycles it.
     */
    Bitmap originalBitmap;
    ImageButton blurButton, unBlurButton, brushButton, zoomButton, backButton, doneButton, nativeAdButton;
    TextView blurText, unBlurText, brushText, zoomText, backText, doneText;
    RelativeLayout nativeAdLayout;
    RelativeLayout dialogBoxLayout;
    RelativeLayout intensityLayout;
    RelativeLayout parentLayout;
    RelativeLayout seekbarLayout;
    SeekBar intensitySeekBar, brushSeekBar, offsetSeekBar;
    int screenWidth, screenHeight;
    float density;
    UnifiedNativeAd nativeAd;
    Button yesButton;
    Button noButton;
    /**
     * Created while the activity is built on the main thread, so the Done button's delayed save
     * also runs on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Set by each saveBitmap call that gets far enough. The pre-Q branch can return it unchanged
     * from an earlier save.
     */
    Uri savedImageUri;
    InterstitialAd fullscreenAd;

    ProgressDialog progressDialog;


    /**
     * Deletes the app cache directory and everything in it. Any exception is swallowed, so a
     * failed or partial delete is silent.
     */
    public static void clearCache(Context context) {
        try {
            File appcache = context.getCacheDir();
            deleteRecursive(appcache);
        } catch (Exception e) {
        }
    }

    /**
     * Children are deleted first because File.delete only removes an empty directory. The walk
     * stops and returns false at the first entry it cannot delete. A null path, or one that is
     * neither a file nor a directory, also gives false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }


    /**
     * Each call starts a fresh load from the exit ad unit. The result arrives later in the
     * listener, so the dialog shown beside it may appear before any ad does.
     */
    public void loadNativeAd() {

        MobileAds.initialize(this, getResources().getString(R.string.Admob_AppID));
        AdLoader.Builder builder= new AdLoader.Builder(this, getString(R.string.Admob_exitAd));

        AdRequest.Builder adRequest =  new AdRequest.Builder();
        adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // A newer ad replaces the one held in the field, and the old one is destroyed
                // first.
                if (BlurActivity.this.nativeAd != null) {
                    BlurActivity.this.nativeAd.destroy();
                }
                BlurActivity.this.nativeAd = nativeAd;
                FrameLayout frameLayout = BlurActivity.this.findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_layout, null);

                // The inflated ad view goes into the placeholder only when that view exists in the
                // current layout, and it replaces whatever the placeholder held before.
                if (frameLayout != null && BlurActivity.this.nativeAd != null) {
                    NativeAdPopulator nativeAdPopulator = new NativeAdPopulator(nativeAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }

        });
        // Video in the native ad starts muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptions.build());

        // Load failures are ignored, so the placeholder keeps its earlier contents.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Stores the value as a string under the key "isCommingfromPreviousActivity". The back-button
     * dialog's yes handler writes "true" here just before finishing.
     */
    public void savePreviousActivityFlag(String value){
        SharedPreferences preferences = getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("isCommingfromPreviousActivity",value);
        editor.apply();
        editor.commit();
    }

    /**
     * Reads only the single top running task and compares its top activity's package with this
     * app's. It returns false when the list is empty, so not knowing counts as "this app is on
     * top".
     */
    public boolean isOtherAppOnTop(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Returns true as soon as any network reported by the manager is in the CONNECTED state. A
     * missing manager, a null array, or no connected entry gives false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo[] netInfoArray = connectivityManager.getAllNetworkInfo();

            if (netInfoArray != null) {

                for (int i = 0; i < netInfoArray.length; i++) {

                    if (netInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a new interstitial and starts loading it. The listener loads the next ad after each
     * close, so the same object is ready again for a later show.
     */
    public void loadFullscreenAd() {

        fullscreenAd = new InterstitialAd(this);

        fullscreenAd.setAdUnitId(getString(R.string.Admob_fullscreenAd));
        AdRequest.Builder adRequest =  new AdRequest.Builder();
        adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest fullscreenAdRequest = adRequest.build();

        fullscreenAd.loadAd(fullscreenAdRequest);
        // The listener is attached right after loadAd. Load results come back later through these
        // callbacks.
        fullscreenAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // request the next ad

                AdRequest.Builder adRequest =  new AdRequest.Builder();
                adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
                AdRequest fullscreenAdRequest = adRequest.build();

                fullscreenAd.loadAd(fullscreenAdRequest);

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                System.out.println("Ad loaded admob !!!!!!!!!!!!!!");
                // Stores the same object again. It was already published below when the load
                // started.
                DslrBlurApp.interstitialAd =fullscreenAd;

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        // Published before the load finishes, so showFullscreenAd sees a non-null ad on later
        // calls and does not start a second load. Until loading completes, isLoaded keeps the ad
        // from being shown.
        DslrBlurApp.interstitialAd =fullscreenAd;
    }

    /**
     * Returns a bitmap that fits inside newWidth by newHeight with the aspect ratio kept, scaling
     * up as well as down. Any exception, including a null input, returns the input unchanged, so a
     * null bitmap comes back as null.
     */
    public Bitmap scaleBitmap(Bitmap originalBitmap, int newWidth, int newHeight) {
        Bitmap scaledBitmap = originalBitmap;
        try {
            int width = originalBitmap.getWidth();
            int height = originalBitmap.getHeight();
            // fit inside the requested size, keeping the aspect ratio
            if (height!= newHeight || width!= newWidth) {
                // The smaller of the two ratios makes both sides fit. For a 4000x3000 image in a
                // 1080x1800 box: min(0.27, 0.6) = 0.27, which gives 1080x810. For a 500x400 image:
                // min(2.16, 4.5) = 2.16, which gives 1080x864.
                float min = Math.min(((float) newWidth / width),((float) newHeight / height));
                newHeight= (int) (height * min);
                newWidth= (int) (width * min);
            }
            // Called even when the size already matches exactly. It then yields an image of the
            // same size.
            scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
        } catch (Exception e) {

        }
        return scaledBitmap;
    }



    /**
     * Android Q and later insert a MediaStore row under Pictures/BlurInstaSquare and write the PNG
     * through it. Earlier versions write BlurInstaSquare_<n>.png into a folder on external storage
     * and then register it. n is random in 0..9999. A write that fails returns null.
     */
    public Uri saveBitmap(Bitmap bitmap){
        File file;
        // The same random number names both branches. On Q and later the display name has no
        // underscore (rand 42 gives BlurInstaSquare42.png), while the older branch writes
        // BlurInstaSquare_42.png.
        int rand = new Random().nextInt(10000);
        String folderToSave = "BlurInstaSquare";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, folderToSave + rand + ".png");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // MediaStore places the row under Pictures/BlurInstaSquare relative to shared storage.
            // No folder needs to be created on this path.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES +
                    File.separator + folderToSave);
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // The field is set from insert before anything is written, so it holds the new row's
            // URI even when the write below fails.
            savedImageUri = imageUri;

            FileOutputStream fos = null;
            try {

                // A null URI from insert throws NullPointerException here. Only
                // IOException is caught, so it reaches the caller.
                Objects.requireNonNull(imageUri);
                fos = (FileOutputStream) resolver.openOutputStream(imageUri);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                Objects.requireNonNull(fos);
                fos.close();

            } catch (IOException e) {
                // Nothing was saved: the row is removed and no URI is returned.
                e.printStackTrace();
                resolver.delete(imageUri, null, null);
                return null;
            }
            System.out.println("#### savedImageUri >Q " + savedImageUri);
            return savedImageUri;

        } else {

            FileOutputStream fOutputStream;

            // A null or recycled bitmap skips writing on older versions and falls through to
            // return the field as it stands from an earlier call, or null if there was none.
            if (bitmap !=null &&  !bitmap.isRecycled()){

                File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + folderToSave+"/");

                if (!folder.exists()) {
                    // The mkdirs result is not checked. A folder that cannot be made shows up as
                    // an exception from FileOutputStream below, which returns null.
                    folder.mkdirs();
                }
                file = new File(folder, String.format("%s_%d.png", folderToSave, rand));
                // An existing file with the same random name is deleted and made again empty
                // before the PNG is written over it.
                if (file.exists() && file.delete()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {

                    fOutputStream = new FileOutputStream(file);

                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                    fOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Images.ImageColumns.TITLE, folderToSave);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                savedImageUri = Uri.fromFile(file.getAbsoluteFile());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                return savedImageUri;
            }
            return savedImageUri;
        }
    }
    /**
     * The shared ad is read before a load may start. On the first call it is null, so this call
     * only starts loading and shows nothing. A later call shows the ad once it is loaded and this
     * app is on top.
     */
    public void showFullscreenAd() {
        InterstitialAd fullScreenAd = DslrBlurApp.interstitialAd;
        if (DslrBlurApp.interstitialAd ==null) {

            loadFullscreenAd();

        }

        // The ad is shown only while no other app's activity is on top, so it does not pop up over
        // another app.
        if (fullScreenAd != null && fullScreenAd.isLoaded()) {
            if (!isOtherAppOnTop(this)){
                fullScreenAd.show();
            }
        } else {
            System.out.println("######################################");
        }
    }

    /**
     * Paints every toolbar icon and label in the default colour. Each tool handler calls this
     * first and then highlights only its own button.
     */
    public void resetToolColors() {

        blurButton.setColorFilter(getResources().getColor(R.color.default_color));
        blurText.setTextColor(getResources().getColor(R.color.default_color));

        unBlurButton.setColorFilter(getResources().getColor(R.color.default_color));
        unBlurText.setTextColor(getResources().getColor(R.color.default_color));

        brushButton.setColorFilter(getResources().getColor(R.color.default_color));
        brushText.setTextColor(getResources().getColor(R.color.default_color));

        zoomButton.setColorFilter(getResources().getColor(R.color.default_color));
        zoomText.setTextColor(getResources().getColor(R.color.default_color));

        doneButton.setColorFilter(getResources().getColor(R.color.default_color));
        doneText.setTextColor(getResources().getColor(R.color.default_color));

        backButton.setColorFilter(getResources().getColor(R.color.default_color));
        backText.setTextColor(getResources().getColor(R.color.default_color));


    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the activity stays open until the dialog's yes
        // button calls finish.
        dialogBoxLayout.setVisibility(View.VISIBLE);
        loadNativeAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_blur);

        // A new instance is created and set to 0 here, in onRestart and in onResume. None of them
        // is kept in a field.
        final TimeReceiverView timeReceiverView = new TimeReceiverView(this);
        timeReceiverView.setTime(0);

        // On a cold start DslrBlurApp.interstitialAd is still null, so this call only starts
        // loading.
        if (!isOtherAppOnTop(getApplicationContext())){
            showFullscreenAd();
        }

        nativeAdLayout = findViewById(R.id.native_ad_layout);
        nativeAdLayout.setVisibility(View.INVISIBLE);
        nativeAdButton = findViewById(R.id.native_ad_new);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);
        nativeAdButton.startAnimation(animation);
        nativeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad panel opens only when a network is up and DslrBlurApp.adDisplayed is
                // true. With no network a toast is shown instead.
                if (isNetworkConnected()) {
                    if (DslrBlurApp.adDisplayed) {
                        nativeAdLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(),"Please connect to internet",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Both close controls hide the same ad panel.
        findViewById(R.id.close_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAdLayout.setVisibility(View.INVISIBLE);
            }
        });
        findViewById(R.id.close_ad_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAdLayout.setVisibility(View.INVISIBLE);
            }
        });

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = getResources().getDisplayMetrics().density;

        blurButton = findViewById(R.id.blur);
        unBlurButton = findViewById(R.id.un_blur);
        brushButton = findViewById(R.id.brush);
        zoomButton = findViewById(R.id.zoom_blur);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);
        drawingView = findViewById(R.id.drawing);
        blurText = findViewById(R.id.blur_text);
        unBlurText = findViewById(R.id.un_blur_text);
        brushText = findViewById(R.id.brush_text);
        zoomText = findViewById(R.id.zoom_text);
        backText = findViewById(R.id.back_text);
        doneText = findViewById(R.id.done_text);
        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);
        dialogBoxLayout = findViewById(R.id.DialogBoxLayout);
        TextView intensitySeekText = findViewById(R.id.intensity_seek_text);
        parentLayout = findViewById(R.id.parenrlayout);
        seekbarLayout = findViewById(R.id.seekbar_layout);
        seekbarLayout.setVisibility(View.INVISIBLE);
        intensitySeekBar = findViewById(R.id.intensity_seekbar);
        brushSeekBar = findViewById(R.id.seek_brush);
        offsetSeekBar=findViewById(R.id.seek_offset);

        intensityLayout = findViewById(R.id.intensity_layout);
        intensityLayout.setVisibility(View.INVISIBLE);

        File f;
        // The extra "image_Uri" is used as a directory path, and the image is read from
        // temp_img.png inside it. A read failure leaves originalBitmap null.
        Intent i = getIntent();
        String imgUri = i.getStringExtra("image_Uri");
        try {
            f = new File(imgUri, "temp_img.png");
            FileInputStream in = new FileInputStream(f);
            originalBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int newWidth = screenWidth;
        // Leaves 120 dp of screen height outside the image. On a 1920 px screen at density 3 that
        // is 1920 - 360 = 1560 px.
        int newHeight = (int) (screenHeight - 120 * density);

        originalBitmap = scaleBitmap(originalBitmap, newWidth, newHeight);
        // Null here means no image could be decoded, so the screen closes before any view is sized
        // from it.
        if (originalBitmap == null) {
            finish();
            return;
        }

        // The parent layout takes the exact size of the scaled bitmap and is centred.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(originalBitmap.getWidth(), originalBitmap.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        parentLayout.setLayoutParams(params);

        // Height is passed before width in this call.
        drawingView.setCanvasBitmap(originalBitmap, originalBitmap.getHeight(), originalBitmap.getWidth());

        // Zoom is the starting tool: it is highlighted, the brush cursor is off, and zooming is
        // on.
        zoomButton.setColorFilter(getResources().getColor(R.color.sel_color));
        zoomText.setTextColor(getResources().getColor(R.color.sel_color));

        drawingView.setCursorHighlight(false);
        drawingView.zoomEnabled=true;

        blurButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetToolColors();

                blurButton.setColorFilter(getResources().getColor(R.color.sel_color));
                blurText.setTextColor(getResources().getColor(R.color.sel_color));

                intensityLayout.setVisibility(View.VISIBLE);

                seekbarLayout.setVisibility(View.INVISIBLE);


                drawingView.setCursorHighlight(true);
                drawingView.zoomEnabled=false;

                // Blurs the scaled original, not the current canvas, at the seekbar's current
                // progress, so pressing blur again does not stack blurs.
                Bitmap inverseBlurredBitmap = BlurUtils.blur(originalBitmap, intensitySeekBar.getProgress());

                drawingView.applyBlurBitmap(inverseBlurredBitmap);
            }
        });
        unBlurButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetToolColors();

                unBlurButton.setColorFilter(getResources().getColor(R.color.sel_color));
                unBlurText.setTextColor(getResources().getColor(R.color.sel_color));

                intensityLayout.setVisibility(View.INVISIBLE);
                seekbarLayout.setVisibility(View.INVISIBLE);

                drawingView.setCursorHighlight(true);
                drawingView.zoomEnabled=false;

                // Unblur passes the unblurred original as the bitmap to paint with.
                drawingView.applyBlurBitmap(originalBitmap);

            }
        });

        brushButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetToolColors();

                brushButton.setColorFilter(getResources().getColor(R.color.sel_color));
                brushText.setTextColor(getResources().getColor(R.color.sel_color));

                intensityLayout.setVisibility(View.INVISIBLE);
                drawingView.zoomEnabled=false;
                // The brush button toggles. The first press shows the size and offset seekbars
                // with the cursor on. A second press hides them, clears every highlight and turns
                // the cursor off. Zoom stays off in both cases.
                if (seekbarLayout.getVisibility() == View.INVISIBLE) {
                    seekbarLayout.setVisibility(View.VISIBLE);
                    drawingView.setCursorHighlight(true);

                } else {
                    seekbarLayout.setVisibility(View.INVISIBLE);
                    resetToolColors();
                    drawingView.setCursorHighlight(false);

                }
            }
        });

        zoomButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetToolColors();

                zoomButton.setColorFilter(getResources().getColor(R.color.sel_color));
                zoomText.setTextColor(getResources().getColor(R.color.sel_color));

                intensityLayout.setVisibility(View.INVISIBLE);

                drawingView.setCursorHighlight(false);

                seekbarLayout.setVisibility(View.INVISIBLE);

                // Zoom is turned on whatever its state was. Any brush seekbar left open is hidden.
                if (drawingView.zoomEnabled==false) {
                    drawingView.zoomEnabled=true;
                }

            }
        });

        // Initial dialog handler. After the back button has been pressed once, this handler and
        // the no handler are replaced by the ones set there.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialogBoxLayout.setVisibility(View.INVISIBLE);
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBoxLayout.setVisibility(View.INVISIBLE);
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetToolColors();

                loadNativeAd();
                dialogBoxLayout.setVisibility(View.VISIBLE);
                // Replaces the yes handler set in onCreate. From now on confirming also writes the
                // "true" flag to preferences before finishing.
                findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBoxLayout.setVisibility(View.INVISIBLE);

                        resetToolColors();

                        savePreviousActivityFlag("true");
                        finish();

                    }
                });


                // Cancelling returns the toolbar to showing zoom as selected. It does not change
                // drawingView.zoomEnabled.
                findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialogBoxLayout.setVisibility(View.INVISIBLE);
                        resetToolColors();

                        zoomButton.setColorFilter(getResources().getColor(R.color.sel_color));
                        zoomText.setTextColor(getResources().getColor(R.color.sel_color));
                    }
                });

            }

        });


        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(BlurActivity.this, "Please Wait", "Image is Saving");

                doneButton.setColorFilter(getResources().getColor(R.color.sel_color));
                doneText.setTextColor(getResources().getColor(R.color.sel_color));

                intensityLayout.setVisibility(View.INVISIBLE);

                // The capture and save run 500 ms after the dialog is shown, on the main thread
                // through the handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If another app has come to the front, nothing is captured or saved, and
                        // only the toolbar colours are reset.
                        if (isOtherAppOnTop(getApplicationContext())){
                            resetToolColors();
                        } else {
                            Bitmap resultbitmap = drawingView.captureBitmap();
                            Uri imageToShareUri = saveBitmap(resultbitmap);
                            // A null URI means saveBitmap could not write the file. The share
                            // screen is opened only for a real URI and only if this app is still
                            // on top.
                            if (imageToShareUri == null) {
                                Toast.makeText(BlurActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                            } else if (!isOtherAppOnTop(BlurActivity.this)){
                                Intent intent = new Intent(BlurActivity.this, ShareImageActivity.class);
                                // The share screen receives the saved image's URI as a string
                                // under the key "imageToShare-uri".
                                intent.putExtra("imageToShare-uri",imageToShareUri.toString() );
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                            }

                            doneButton.setColorFilter(getResources().getColor(R.color.default_color));
                            doneText.setTextColor(getResources().getColor(R.color.default_color));
                        }

                        // The dialog is dismissed on every path that reaches here, including the
                        // path where another app is on top.
                        progressDialog.dismiss();

                    }
                },500);
            }
        });


        brushSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        brushSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);

        brushSeekBar.setVisibility(View.VISIBLE);
        brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is passed on as the brush size with no offset or scaling.
                brushSize = progress;
                drawingView.setBrushSize(brushSize);
                System.out.println(".....333......." + progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        offsetSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        offsetSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);

        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The offset is never below 50: progress 0 gives 50 and progress 100 gives 150.
                offsetDistance= progress+50;
                drawingView.setOffsetDistanceSize(offsetDistance);
                System.out.println(".....333......." + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        intensitySeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        intensitySeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);

        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The whole original is blurred again on every progress change, including changes
                // made in code, and each result replaces the view's blur bitmap.
                Bitmap inverseBlurredBitmap = BlurUtils.blur(originalBitmap, intensitySeekBar.getProgress());
                drawingView.applyBlurBitmap(inverseBlurredBitmap);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }

        // The bitmap is recycled and the field cleared so that nothing uses it after destruction.
        if (originalBitmap !=null) {
            originalBitmap.recycle();
            originalBitmap=null;
        }
        fullscreenAd=null;
        ((RelativeLayout) findViewById(R.id.blur_layout)).removeAllViewsInLayout();
        // Clears the whole app cache directory when this screen is destroyed.
        clearCache(this);
        // Runs pending finalizers and then asks the runtime for a garbage collection. The
        // collection itself is not guaranteed.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        final TimeReceiverView timeReceiverView = new TimeReceiverView(this);
        timeReceiverView.setTime(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        final TimeReceiverView timeReceiverView = new TimeReceiverView(this);
        timeReceiverView.setTime(0);
    }

}
