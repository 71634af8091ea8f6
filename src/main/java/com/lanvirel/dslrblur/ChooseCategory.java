/*
 * Lets the user pick an image for one of two blur modes, crop and rotate it, and then hands the
 * cropped result to the editing activity for that mode, while also showing banner, native and
 * interstitial ads. The two mode buttons set BitmapCache.squareMode and open a picker.
 * onActivityResult decodes the picked image, scales it to fit the screen and shows the crop layout
 * with it. The done button saves the crop as a PNG in private storage and starts
 * SquareBlurActivity or BlurActivity, chosen by squareMode. The interstitial is shared with other
 * screens through the static DslrBlurApp.interstitialAd.
 */
package com.lanvirel.dslrblur;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Views and listeners are all wired in onCreate, so results handled in onActivityResult and the
 * delayed runnables rely on onCreate having assigned cropLayout, cropImageView and the buttons
 * first.
 */
public class ChooseCategory extends AppCompatActivity {

    ImageButton blurButton,squareBlurButton;
    /**
     * Read only by the request 1888 branch of onActivityResult as the location of the camera
     * image; it is not assigned anywhere in this class.
     */
    Uri cameraUri;
    /**
     * Screen size in pixels, captured once in onCreate and used to fit the background banner.
     */
    int screenHeight,screenWidth;

    //Crop Activity
    RelativeLayout cropLayout;
    /** The {@link CropImageView} widget that support rotation and cropping */
    CropImageView cropImageView;
    /**
     * selectedBitmap holds the picked image after it has been scaled by fitBitmap; it is what the
     * crop view shows. bannerBitmap is the background drawable scaled to the screen.
     */
    Bitmap selectedBitmap ,bannerBitmap;
    Button freeSizeButton;
    Button squareButton;
    Button rotateButton;
    Button doneButton;
    /**
     * Added to 90 to give the angle passed to rotateImage when the rotate button runs.
     */
    int rotationAngle = 0;
    private AdView bannerAd;
    ProgressDialog progressDialog;
    ImageView backgroundImage;

    /**
     * Kept so the previous native ad can be destroyed when a new one arrives.
     */
    UnifiedNativeAd nativeAd;

    private FrameLayout adContainer;
    /**
     * Also published to DslrBlurApp.interstitialAd, which is the copy showInterstitialAd actually
     * reads.
     */
    InterstitialAd interstitialAd;


    /**
     * Adaptive banners take a width in density-independent pixels, so the pixel width is divided
     * by the density. For example, 1080 px at density 2.75 gives 392 dp after the int cast.
     */
    private AdSize computeAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get the ad size for this width and return it for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The banner view must already have its ad unit id and be in its container, both done in
     * onCreate just before this call.
     */
    private void loadBannerAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = builder.build();

        // Set the ad size on the ad view.

        AdSize adSize = computeAdSize();
        // The size is set before loadAd, since the ad view needs a size when the request starts.
        bannerAd.setAdSize(adSize);

        // Start loading the ad in the background.
        bannerAd.loadAd(adRequest);

    }

    /**
     * Writes the bitmap as a PNG to a fixed file in the app's private BlurInstaSquare directory
     * and returns the path of that directory, not of the file. Each call overwrites the same
     * temp_img.png, so receivers read the image from that directory under that fixed name. A
     * failed write only prints the stack trace, and the path is still returned.
     */
    private String saveTempImage(Bitmap b) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // path to the app's private BlurInstaSquare directory
        File directory = cw.getDir("BlurInstaSquare", Context.MODE_PRIVATE);
        File mypath=new File(directory,"temp_img.png");

        FileOutputStream fos = null;
        try {

            // FileOutputStream truncates any earlier temp image before the new one is compressed
            // into it.
            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The directory path is returned even when the write above failed.
        return directory.getAbsolutePath();
    }


    /**
     * Initializes the ads library and requests one native ad for this screen. When it loads, the
     * ad is inflated into R.id.fl_adplaceholder, replacing whatever that frame held. Load failures
     * are ignored, so the placeholder keeps its current content.
     */
    public void setupNativeAd() {
        MobileAds.initialize(ChooseCategory.this, getResources().getString(R.string.Admob_AppID));

        AdLoader.Builder adLoader = new AdLoader.Builder(ChooseCategory.this,
                getResources().getString(R.string.Admob_nativeAd_choose));

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("631AA3C14003B34B3D4E1786EC6A99B9");
        adLoader.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        // The previously held native ad is destroyed before the field is replaced
                        // by the new one.
                        if (nativeAd != null) {
                            // Destroying the old ad releases its resources before the reference to
                            // it is lost.
                            nativeAd.destroy();
                        }

                        nativeAd = unifiedNativeAd;

                        FrameLayout frameLayout =
                                findViewById(R.id.fl_adplaceholder);

                        // The layout is inflated with a null parent, and the view is attached
                        // below only after the frame has been emptied.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified_layout, null);

                        // The populator sets the text, images and the native ad, etc into the ad
                        // view.
                        if(nativeAd != null && frameLayout != null)
                        {
                            // The placeholder must exist in the current content view, which
                            // setContentView in onCreate provides before this method is called.
                            NativeAdPopulator nativeAdView = new NativeAdPopulator(nativeAd, adView);
                            frameLayout.removeAllViews();

                            frameLayout.addView(adView);
                            // Clearing the background image leaves the native ad as the only
                            // visible content behind the buttons.
                            backgroundImage.setImageBitmap(null);

                        }


                    }
                });

        // Video native ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        adLoader.withNativeAdOptions(adOptions);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The empty failure handler means a failed native load leaves the screen as it was, with
        // no retry.
        adLoader.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

            }
        });
        AdLoader loader = adLoader.build();
        loader.loadAd(adRequest);
    }
    /**
     * Returns true only when the task list is non-empty and the top activity of the most recent
     * task belongs to another package. Any exception, such as a null service or top activity, is
     * swallowed and yields false, so callers go on as if this app were in front.
     */
    public boolean isAnotherAppOnTop(Context context) {

        try{
            int DEFAULT_APP_TASK_LIMIT = 1;
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A limit of 1 asks only for the most recent task, the only one compared below.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(DEFAULT_APP_TASK_LIMIT);

            if (!runningTasks.isEmpty()
                    && !runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {

                return true;
            }
        }catch(Exception e){


        }

        return false;
    }
    /**
     * Creates a new interstitial for the full-screen ad unit, starts its load, and publishes it to
     * DslrBlurApp.interstitialAd at once, so each call replaces the shared instance.
     */
    public void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_fullscreenAd));

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("631AA3C14003B34B3D4E1786EC6A99B9");
        AdRequest request = requestBuilder.build();

        interstitialAd.loadAd(request);

        // The listener is attached after loadAd; the load completes asynchronously, so the
        // callbacks below still receive its result.
        interstitialAd.setAdListener(new AdListener()
        {

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                requestBuilder.addTestDevice("631AA3C14003B34B3D4E1786EC6A99B9");
                AdRequest request = requestBuilder.build();

                // When the ad is closed, another ad is requested on the same instance, so the
                // shared ad can be shown again later.
                interstitialAd.loadAd(request);

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                System.out.println("Ad loaded admob !!!!!!!!!!!!!!");

                // Storing the instance here keeps the shared reference pointing at the ad that has
                // finished loading.
                DslrBlurApp.interstitialAd = interstitialAd;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }
        });


        // The instance is published before its load finishes. Later calls to showInterstitialAd
        // then find it non-null and do not start a second load. The onAdLoaded callback stores the
        // same instance again.
        DslrBlurApp.interstitialAd = interstitialAd;
    }

    /**
     * Scales the bitmap uniformly so it fits inside DESIREDWIDTH by DESIREDHEIGHT without
     * cropping. For example, a 4000x3000 image into 1080x1770 gives scaleX 0.27 and scaleY 0.59,
     * so the smaller 0.27 is used and the result is 1080x810. A null bitmap throws
     * NullPointerException, which is caught, so null comes back unchanged.
     */
    public Bitmap fitBitmap(Bitmap bm,int DESIREDWIDTH ,int DESIREDHEIGHT ) {


        try {

            int width = bm.getWidth();
            int height = bm.getHeight();
            float new_Width = 0.0f,new_Height = 0.0f;


            // When the size already matches exactly, the same dimensions are passed through and no
            // scale factor is computed.
            if(height == DESIREDHEIGHT && width == DESIREDWIDTH){
                new_Height = DESIREDHEIGHT;
                new_Width = DESIREDWIDTH;
            }
            else {
                // scale factors that fit the bitmap to the desired width and height
                float scaleX = DESIREDWIDTH / (float) width;
                float scaleY = DESIREDHEIGHT / (float) height;

                // the smaller factor keeps the whole bitmap inside the desired size
                float scale = scaleX < scaleY ? scaleX : scaleY;

                new_Width = width * scale;
                new_Height = height * scale;
            }

            // Casting to int truncates, so a result of 809.9 px becomes 809.
            bm = Bitmap.createScaledBitmap(bm, (int) new_Width, (int) new_Height, true);

        }
        catch (NullPointerException e){

        }
        return bm;

    }

    /**
     * Reads the shared interstitial held in DslrBlurApp. When that is null, a load is started, but
     * the local copy stays null, so nothing is shown on this call. An ad is shown only if it is
     * loaded and no other app is on top.
     */
    public  void showInterstitialAd(){

        InterstitialAd mInterstitialAd = DslrBlurApp.interstitialAd;

        if(mInterstitialAd == null){
            loadInterstitialAd();
        }

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // This is a second check on top of the one callers like onCreate already make, so the
            // ad is not shown over another app.
            if (isAnotherAppOnTop(this) == false)
            {
                mInterstitialAd.show();
            }

        }
        else
        {
            System.out.println("######################################");

        }
    }


    /**
     * Handles two request codes. 1888 is the camera result, read from cameraUri on newer API
     * levels or from the intent on older ones. 20 is the gallery result sent by openGallery. Each
     * path decodes the image, fits it to the screen minus a fixed margin, and shows it in the crop
     * layout only when both sides are larger than 10 px. Other codes, or a result other than
     * RESULT_OK, are ignored.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1888 && resultCode == RESULT_OK) {
            int currentAPIVersion = Build.VERSION.SDK_INT;

            // Above KitKat the camera image is read from cameraUri; at KitKat and below the else
            // branch reads it from the returned intent.
            if(currentAPIVersion>Build.VERSION_CODES.KITKAT)
            {
                if (currentAPIVersion < Build.VERSION_CODES.KITKAT) {
                    return;
                }

                Uri selectedImageUri = cameraUri;
                System.out.println("#### selectedImageUri "+cameraUri);

                if (null != selectedImageUri) {

                    try {
                        InputStream inputStream = null;

                        try {
                            inputStream = this.getContentResolver().openInputStream(selectedImageUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // decodeStream returns null when the stream is null or cannot be decoded,
                        // and that null then fails the size check below.
                        this.selectedBitmap= BitmapFactory.decodeStream(inputStream);
                        if (inputStream != null) inputStream.close();

                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                        int screen_Width = displayMetrics.widthPixels;
                        int screen_Height = displayMetrics.heightPixels;

                        // Reserves 50 dp below the image for the crop controls. For example, at
                        // density 2.75 this is 137 px, so a 1080x1920 screen gives a fit box of
                        // 1080x1783.
                        int px = (int) (50  * getResources().getDisplayMetrics().density);

                        this.selectedBitmap = fitBitmap(this.selectedBitmap,screen_Width ,screen_Height - px );

                        // Both sides must be larger than 10 px, so null, failed or tiny decodes
                        // end up in the else branch with a toast.
                        if(this.selectedBitmap != null && this.selectedBitmap.getHeight() > 10 && this.selectedBitmap.getWidth() > 10) {

                            // Setup views for crop mode
                           cropLayout.setVisibility(View.VISIBLE);
                            // The crop view is sized to the fitted bitmap, so the crop frame
                            // covers exactly the image.
                            this.cropImageView.getLayoutParams().width =this.selectedBitmap.getWidth();
                            this.cropImageView.getLayoutParams().height =this.selectedBitmap.getHeight();
                            System.out.println("###################" + this.selectedBitmap.getWidth() + " ### " + this.selectedBitmap.getHeight());
                            this.cropImageView.setImageBitmap(this.selectedBitmap);
                            // A 5:5 ratio is stored so the square button can lock a square crop
                            // later, while fixed ratio is turned off to start in free mode.
                            this.cropImageView.setAspectRatio(5, 5);
                            this.cropImageView.setFixedAspectRatio(false);
                           rotateButton.setTextColor(getResources().getColor(R.color.default_color));


                        }
                        else{
                            cropLayout.setVisibility(View.INVISIBLE);

                            Toast.makeText(ChooseCategory.this, "Incompatible image Bitmap", Toast.LENGTH_SHORT).show();

                        }
                    }
                    catch (Exception e){
                        cropLayout.setVisibility(View.INVISIBLE);

                        Toast.makeText( this, "Incompatible image try and catch", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText( this, "No camera uri", Toast.LENGTH_SHORT).show();
                }
            }
            else{


                // With no content URI, the image is taken from the "data" extra, the small bitmap
                // that a camera intent returns.
                Uri uri = data.getData();

                System.out.println("#### uri "+uri);
                try {

                if (uri == null) {

                    this.selectedBitmap = (Bitmap)data.getExtras().get("data");
                    System.out.println("#### OriginalImage "+this.selectedBitmap);

                } else {

                    InputStream inputStream = null;

                    try {
                        inputStream = this.getContentResolver().openInputStream(uri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    this.selectedBitmap = BitmapFactory.decodeStream(inputStream);
                    if (inputStream != null) inputStream.close();

                }



                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    int screen_Width = displayMetrics.widthPixels;
                    int screen_Height = displayMetrics.heightPixels;

                    int px = (int) (50  * getResources().getDisplayMetrics().density);

                    // Same 50 dp margin as the camera path above.
                    this.selectedBitmap = fitBitmap(this.selectedBitmap,screen_Width ,screen_Height - px );

                    if(this.selectedBitmap != null && this.selectedBitmap.getHeight() > 10 && this.selectedBitmap.getWidth() > 10) {

                        // Setup views for crop mode
                        cropLayout.setVisibility(View.VISIBLE);
                        this.cropImageView.getLayoutParams().width =this.selectedBitmap.getWidth();
                        this.cropImageView.getLayoutParams().height =this.selectedBitmap.getHeight();
                        System.out.println("###################" + this.selectedBitmap.getWidth() + " ### " + this.selectedBitmap.getHeight());
                        this.cropImageView.setImageBitmap(this.selectedBitmap);
                        this.cropImageView.setAspectRatio(5, 5);
                        this.cropImageView.setFixedAspectRatio(false);
                        rotateButton.setTextColor(getResources().getColor(R.color.default_color));

                    }
                    else{
                        cropLayout.setVisibility(View.INVISIBLE);

                        Toast.makeText(ChooseCategory.this, "Incompatible image Bitmap", Toast.LENGTH_SHORT).show();

                    }
                    }
                    catch (Exception e){
                    Toast.makeText( this, "Incompatible image", Toast.LENGTH_SHORT).show();


                }
            }
        }
        else if(requestCode == 20 && resultCode == RESULT_OK){

            // uri of the selected image
            Uri uri = data.getData();

            System.out.println("@@@@ uri "+uri);

            // A gallery result without a URI is ignored and leaves the crop layout as it was.
            if (null == uri) {

                return;

            } else {
                try {

                    InputStream inputStream = null;

                    try {
                        inputStream = this.getContentResolver().openInputStream(uri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    this.selectedBitmap = BitmapFactory.decodeStream(inputStream);
                    if (inputStream != null) inputStream.close();


                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    int screen_Width = displayMetrics.widthPixels;
                    int screen_Height = displayMetrics.heightPixels;

                    // The gallery path reserves 120 dp, more than the 50 dp used for camera
                    // images, so gallery images are fitted into a shorter box.
                    int px = (int) (120  * getResources().getDisplayMetrics().density);

                    // If fitting fails, a toast is shown but the method goes on with whatever
                    // selectedBitmap holds.
                    try {
                         this.selectedBitmap = fitBitmap(this.selectedBitmap,screen_Width ,screen_Height - px );

                    }
                    catch (Exception e){
                        Toast.makeText( this, "Incompatible image", Toast.LENGTH_SHORT).show();
                    }

                    // squareMode was set by the button that opened the picker. Any value other
                    // than 0 or 1 shows nothing, and an image that is too small in either branch
                    // leaves the crop layout unchanged without a toast.
                    if (BitmapCache.squareMode == 0) {

                        // In blur mode the free-size button is highlighted to match the unlocked
                        // aspect ratio.
                        if(this.selectedBitmap != null && this.selectedBitmap.getWidth() > 10 && this.selectedBitmap.getHeight() > 10) {

                            // Setup views for crop mode
                            cropLayout.setVisibility(View.VISIBLE);
                            this.cropImageView.getLayoutParams().width =this.selectedBitmap.getWidth();
                            this.cropImageView.getLayoutParams().height =this.selectedBitmap.getHeight();
                            System.out.println("###################" + this.selectedBitmap.getWidth() + " ### " + this.selectedBitmap.getHeight());
                            this.cropImageView.setImageBitmap(this.selectedBitmap);
                            this.cropImageView.setAspectRatio(5, 5);
                            this.cropImageView.setFixedAspectRatio(false);
                            squareButton.setTextColor(getResources().getColor(R.color.default_color));
                            freeSizeButton.setTextColor(getResources().getColor(R.color.sel_color));

                        }
                    } else if (BitmapCache.squareMode == 1) {

                        if(this.selectedBitmap != null && this.selectedBitmap.getWidth() > 10 && this.selectedBitmap.getHeight() > 10) {

                            // Setup views for crop mode
                            cropLayout.setVisibility(View.VISIBLE);
                            this.cropImageView.getLayoutParams().width =this.selectedBitmap.getWidth();
                            this.cropImageView.getLayoutParams().height =this.selectedBitmap.getHeight();
                            System.out.println("###################" + this.selectedBitmap.getWidth() + " ### " + this.selectedBitmap.getHeight());
                            this.cropImageView.setImageBitmap(this.selectedBitmap);
                            this.cropImageView.setAspectRatio(5, 5);
                            this.cropImageView.setFixedAspectRatio(false);
                            rotateButton.setTextColor(getResources().getColor(R.color.default_color));

                        }

                    }

                } catch (Exception e) {
                    // Any failure while reading or closing the stream hides the crop layout.
                    cropLayout.setVisibility(View.INVISIBLE);
                    Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();

                }
            }
        }

    }

    /**
     * The order matters. The content view is set first so setupNativeAd and findViewById find
     * their views, and listeners are attached only after every field they use has been assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_category);
        setupNativeAd();

        // When DslrBlurApp.interstitialAd is still null, this call only starts a load and shows
        // nothing.
        if (isAnotherAppOnTop(getApplicationContext()) == false)
        {
            showInterstitialAd();

        }

        blurButton = findViewById(R.id.blur_btn);
        squareBlurButton = findViewById(R.id.square_blur);

        LinearLayout header_Layout = findViewById(R.id.Header_Layout);

        freeSizeButton = findViewById(R.id.free_size);
        squareButton = findViewById(R.id.square);
        rotateButton = findViewById(R.id.rotate);
        doneButton = findViewById(R.id.done);


        cropLayout = findViewById(R.id.Crop_Activity);
        // The crop layout stays hidden until onActivityResult has an image for it.
        cropLayout.setVisibility(View.INVISIBLE);

        cropImageView = findViewById(R.id.CropImageView);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        backgroundImage = findViewById(R.id.imageView);

        this.bannerBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.banner);
        // The background banner is scaled to fit the whole screen, keeping its aspect ratio.
        bannerBitmap = fitBitmap(this.bannerBitmap,screenWidth,screenHeight);
        backgroundImage.setImageBitmap(bannerBitmap);

        // One animation instance is started on both buttons, so they pulse together.
        Animation scaleAnimation = AnimationUtils.loadAnimation(this,R.anim.heartpulseanimation);

        blurButton.startAnimation(scaleAnimation);
        squareBlurButton.startAnimation(scaleAnimation);
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // squareMode is the mode flag for the rest of this screen. 0 (blur) and 1
                // (square blur) decide which crop setup runs and which activity the done button
                // starts.
                BitmapCache.squareMode = 0;
                BitmapCache.blurMode = 1;
                openGallery(v);
            }
        });
        // Square blur mode sets squareMode to 1, so the done button later starts
        // SquareBlurActivity.
        squareBlurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapCache.squareMode =1;
                BitmapCache.blurMode = 0;
                openGallery(v);
            }
        });
        // Crop Activity
        freeSizeButton.setTextColor(getResources().getColor(R.color.sel_color));

        // Free size unlocks the crop ratio, and the highlight moves from the square button to this
        // one.
        findViewById(R.id.free_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(false);
                squareButton.setTextColor(getResources().getColor(R.color.default_color));
                freeSizeButton.setTextColor(getResources().getColor(R.color.sel_color));

            }
        });
        // Locking the ratio applies the 5:5 ratio set when the image was loaded, giving a square
        // crop.
        findViewById(R.id.square).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            cropImageView.setFixedAspectRatio(true);
            freeSizeButton.setTextColor(getResources().getColor(R.color.default_color));
            squareButton.setTextColor(getResources().getColor(R.color.sel_color));
            }
        });

        // The button is highlighted at once, and the rotation and color reset run 100 ms later on
        // the main thread. The log line below reads selectedBitmap directly, so it needs an image
        // to have been loaded.
        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateButton.setTextColor(getResources().getColor(R.color.sel_color));

                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            int newAngle = rotationAngle + 90;
                                            if(rotationAngle == 360){
                                                rotationAngle = 0;
                                            }
                                            cropImageView.rotateImage(newAngle);
                                            rotateButton.setTextColor(getResources().getColor(R.color.default_color));

                                        }
                                    },
                        100);

                System.out.println("###################" + selectedBitmap.getWidth() + " ### &&&&&&&&& " + selectedBitmap.getHeight());
            }
        });
        // Shows a progress dialog, then 500 ms later crops, saves and opens the editor for the
        // current squareMode. The crop layout is hidden and the dialog dismissed whether or not an
        // activity was started.
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(ChooseCategory.this, "Please wait",
                        "image is processing");

                freeSizeButton.setTextColor(getResources().getColor(R.color.default_color));

                squareButton.setTextColor(getResources().getColor(R.color.default_color));

                doneButton.setTextColor(getResources().getColor(R.color.sel_color));

                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The crop runs on the main thread inside the posted
                                            // runnable, after the dialog has been shown.
                                            Bitmap cropped = cropImageView.getCroppedImage();
                                            // The returned string is the directory path, passed on
                                            // under the "image_Uri" extra; the receiver finds the
                                            // image in that directory as temp_img.png.
                                            String image_Uri = saveTempImage(cropped);
                                            if(BitmapCache.squareMode == 1){
                                                System.out.println("@@@@@@@@@@@ square");

                                                if(isAnotherAppOnTop(ChooseCategory.this) == false) {
                                                    Intent i = new Intent(ChooseCategory.this, SquareBlurActivity.class);
                                                    i.putExtra("image_Uri", image_Uri);
                                                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
                                                    // instance of the editor to the front instead of
                                                    // stacking another one.
                                                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                                                    startActivity(i);

                                                }
                                            }
                                            else if(BitmapCache.squareMode == 0){
                                                System.out.println("@@@@@@@@@@@ pip");

                                                if(isAnotherAppOnTop(ChooseCategory.this) == false) {
                                                    Intent i = new Intent(ChooseCategory.this, BlurActivity.class);
                                                    i.putExtra("image_Uri", image_Uri);
                                                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                                                    startActivity(i);

                                                }
                                            }
                                            // The screen returns to the mode buttons, and free
                                            // size is highlighted again to match the unlocked
                                            // ratio used for the next image.
                                            cropLayout.setVisibility(View.INVISIBLE);
                                            doneButton.setTextColor(getResources().getColor(R.color.default_color));
                                            freeSizeButton.setTextColor(getResources().getColor(R.color.sel_color));
                                            progressDialog.dismiss();

                                        }
                                    },
                        500);

            }
        });


        // The ads library is initialized again here with a completion listener that does nothing;
        // setupNativeAd already initialized it with the app id.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The banner view is built in code and added to its container before loadBannerAd computes
        // its size and requests an ad.
        adContainer = findViewById(R.id.ad_view_container);
        // Create a new ad view.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.Admob_banner));

        adContainer.addView(bannerAd);

        // Load the banner ad.
        loadBannerAd();
    }
    /**
     * Opens a chooser for any image content. Request code 20 ties the result to the gallery branch
     * of onActivityResult.
     */
    public void openGallery(View view){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The data is the public Pictures directory path, and the type limits the picker to
        // images.
        intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getPath()), "image/*");

        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 20);
    }

}
