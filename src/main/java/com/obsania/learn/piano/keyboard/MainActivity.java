/*
 * Start screen, shown full screen with no title bar: it puts up a banner ad, asks for storage and
 * microphone permissions, and bounces the logo up and down without end. Its four buttons open
 * List_Pianos, share a store link as plain text, open this app's store page and open the
 * developer's store page. It also defines the preference file name and key strings that
 * List_Pianos uses to store rate-dialog choices.
 */
package com.obsania.learn.piano.keyboard;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MainActivity extends AppCompatActivity {

    public LinearLayout startLayout, shareLayout, rateLayout, moreLayout;

    /**
     * List_Pianos reads and writes this file and these keys for its rate dialog. Changing a string
     * here loses the choices already stored under the old one.
     */
    public static final String mypreference = "MyPref";
    public static final String rate = "rate";
    public static final String later = "true";
    public static final String no = "no";

    public AdView adView;
    public FrameLayout adContainer;

    public Intent intent;

    public ImageView logoImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView(), because title and fullscreen features
        // must be requested before the content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        MyPreferences.getInstance();

        adContainer = findViewById(R.id.ad_view_container);
        showBannerad();

        // Sends the request on every launch until all three permissions are granted.
        storagePermission();

        logoImage = findViewById(R.id.imgMain);
        AnimationUtils.loadAnimation(this, R.anim.set_scale_trans);

        // Starts the endless bounce; SetAnimation and recallAnimation restart each other from
        // their end callbacks.
        SetAnimation();

        startLayout = findViewById(R.id.ll_start);
        shareLayout = findViewById(R.id.ll_share);
        rateLayout = findViewById(R.id.ll_rate);
        moreLayout = findViewById(R.id.ll_more);

        startLayout.setOnClickListener(startClickListener);
        shareLayout.setOnClickListener(shareClickListener);
        rateLayout.setOnClickListener(rateClickListener);
        moreLayout.setOnClickListener(moreClickListener);
    }

    public View.OnClickListener startClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            intent = new Intent(getApplicationContext(), List_Pianos.class);
            startActivity(intent);
        }
    };

    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            // The link is built from the package name at run time, so it always points to the
            // installed app's own store page.
            i.putExtra(Intent.EXTRA_TEXT,"Real Piano Keyboard :"+"\n\n"
                    +"https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());
            i.setType("text/plain");
            startActivity(i);
        }
    };

    /**
     * A plain view intent opens the page. If no app can open it a toast is shown, as for rate.
     */
    public View.OnClickListener moreClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio");
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(),
                        "Can't load play store", Toast.LENGTH_LONG).show();
            }
        }
    };

    public View.OnClickListener rateClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The market: scheme opens only in a store app; with none installed, startActivity
            // throws ActivityNotFoundException and the toast appears instead.
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(),
                        "Can't load play store", Toast.LENGTH_LONG).show();
            }
        }
    };

    public void onBackClick(){
        finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes through onBackClick and then runs the default back handling, so a single press
        // leaves the start screen.
        onBackClick();
        super.onBackPressed();
    }

    /**
     * Request code sent with the permission request.
     */
    public int permissionRequestCode = 1;

    public String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Returns false at the first permission that is not granted. With a null context, a null array
     * or an empty list there is nothing to check, and it returns true. Example: storage granted
     * but RECORD_AUDIO denied gives false, so storagePermission sends the request with all three.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void storagePermission(){
        if (!hasPermissions(getApplicationContext(), permissions)) {
            ActivityCompat.requestPermissions(MainActivity.this, permissions, permissionRequestCode);
        }
    }

    /**
     * Moves the logo 20 pixels down over 2000 ms. fillAfter keeps it there, so recallAnimation
     * starts from the lowered spot and carries it back up.
     */
    public void SetAnimation() {
        TranslateAnimation logoAnimation = new TranslateAnimation(0, 0, 0, 20);
        logoAnimation.setDuration(2000);
        logoAnimation.setFillAfter(true);
        logoImage.startAnimation(logoAnimation);
        // The listener is attached right after startAnimation and still gets the end call, which
        // comes frames later.
        logoAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                recallAnimation();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Mirror of SetAnimation, moving from 20 back to 0. Its end starts SetAnimation again, so the
     * pair loops with no end condition.
     */
    public void recallAnimation() {
        TranslateAnimation logoAnimation = new TranslateAnimation(0, 0, 20, 0);
        logoAnimation.setDuration(2000);
        logoAnimation.setFillAfter(true);
        logoImage.startAnimation(logoAnimation);
        logoAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                SetAnimation();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Same conversion as in List_Pianos: the width in pixels is divided by density and truncated
     * to whole dp.
     */
    public final AdSize getAdaptiveBannerSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }

    /**
     * Same banner set-up as List_Pianos: initialize the ads SDK without waiting, add the AdView,
     * set its size and unit id, then load. The listener collapses the view if the load fails.
     */
    public void showBannerad() {

        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.small_ads));
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdaptiveBannerSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                adView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                adView.setVisibility(View.GONE);
            }
            @Override
            public void onAdOpened() {

            }
            @Override
            public void onAdClicked() {

            }
            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
