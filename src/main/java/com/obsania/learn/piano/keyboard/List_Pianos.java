/*
 * Second screen of the app: three buttons lead to the piano board, the saved recordings list and
 * the settings, and each goes through the same interstitial gate kept in the Application object. A
 * click checks the in-memory ad timer in MyPreferences. When the timer allows an ad, it is set to
 * "No", a reset is posted, and the preloaded interstitial is shown if it is ready; navigation then
 * waits for the ad's close callback, and otherwise the target opens at once. The rate-dialog
 * choices kept in the MainActivity preference file are read into static fields in onCreate, and on
 * a double back press they decide whether to close the task or ask for a rating. A banner ad sized
 * to the screen width fills the ad container.
 */
package com.obsania.learn.piano.keyboard;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;

public class List_Pianos extends AppCompatActivity {

    public Intent intent;

    public LinearLayout playLayout, albumsLayout, settingsLayout;
    /**
     * Static, so they outlive this activity and keep the last value loaded in this process;
     * onCreate overwrites one only when its key exists and otherwise leaves any earlier value in
     * place.
     */
    public static String rateThisApp,laterThisApp,noThisApp;

    /**
     * The Application object, cast from getApplicationContext(); it owns the interstitial and the
     * ad timer that every gated click shares.
     */
    public MyPreferences myPreferences;

    public AdView adView;
    public FrameLayout adContainer;

    public SharedPreferences sharedPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listpiano);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The cast succeeds only if the app's Application class is a MyPreferences; any other type
        // throws ClassCastException here.
        myPreferences = (MyPreferences) getApplicationContext();

        // Must be looked up before showBannerad(), which adds the AdView to this container.
        adContainer = findViewById(R.id.ad_view_container);
        showBannerad();

        playLayout = findViewById(R.id.ll_play);
        albumsLayout = findViewById(R.id.ll_albums);
        settingsLayout = findViewById(R.id.ll_settings);

        // This is the same file, with the same keys, that the rate dialog below writes.
        sharedPrefs = getSharedPreferences(MainActivity.mypreference, Context.MODE_PRIVATE);
        if (sharedPrefs.contains(MainActivity.rate)) {
            rateThisApp = sharedPrefs.getString(MainActivity.rate, null);
        }
        if (sharedPrefs.contains(MainActivity.later)) {
            laterThisApp = sharedPrefs.getString(MainActivity.later, null);
        }
        if (sharedPrefs.contains(MainActivity.no)) {
            noThisApp = sharedPrefs.getString(MainActivity.no, null);
        }

        playLayout.setOnClickListener(playClickListener);
        albumsLayout.setOnClickListener(albumsClickListener);
        settingsLayout.setOnClickListener(settingsClickListener);
    }

    public View.OnClickListener playClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                // An ad is shown at most once per 25 seconds. "Yes" or empty means the cooldown
                // has passed, and setting "No" before startAdCooldown() opens a new window.
                if (myPreferences.getAdTimer().equals("Yes") || myPreferences.getAdTimer().isEmpty()) {

                    myPreferences.setAdTimer("No");

                    startAdCooldown();

                    // If the interstitial is loaded it is shown, and the board opens only from
                    // onAdClosed below. Otherwise the board opens now and no ad is shown this
                    // time, but the cooldown still runs.
                    if (myPreferences.myFullpagead.isLoaded()) {
                        myPreferences.myFullpagead.show();
                    } else {
                        intent = new Intent(getApplicationContext(), Play_Pianoboard.class);
                        startActivity(intent);
                    }

                } else {
                    intent = new Intent(getApplicationContext(), Play_Pianoboard.class);
                    startActivity(intent);
                }

                // Installed on every click and replaces the previous listener. On close it
                // requests the next interstitial before navigating, so a later gated click can
                // find one loaded. Because the listener is shared, a close always leads to the
                // screen that was clicked last.
                myPreferences.myFullpagead.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        myPreferences.myFullpagead.loadAd(adRequest);

                        intent = new Intent(getApplicationContext(), Play_Pianoboard.class);
                        startActivity(intent);

                    }
                });

            } catch (Exception e) {
                // Exceptions are only logged under the tag Error, so a failure before
                // startActivity leaves the user on this screen.
                Log.e("Error",String.valueOf(e));
            }
        }
    };

    public View.OnClickListener albumsClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            callmycreation();
        }
    };

    public View.OnClickListener settingsClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            try {
                // Same gate as playClickListener, with Activity_Settings as the target.
                if (myPreferences.getAdTimer().equals("Yes") || myPreferences.getAdTimer().isEmpty()) {

                    myPreferences.setAdTimer("No");

                    startAdCooldown();

                    if (myPreferences.myFullpagead.isLoaded()) {
                        myPreferences.myFullpagead.show();
                    } else {
                        intent = new Intent(getApplicationContext(), Activity_Settings.class);
                        startActivity(intent);
                    }

                } else {
                    intent = new Intent(getApplicationContext(), Activity_Settings.class);
                    startActivity(intent);
                }

                myPreferences.myFullpagead.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        myPreferences.myFullpagead.loadAd(adRequest);

                        intent = new Intent(getApplicationContext(), Activity_Settings.class);
                        startActivity(intent);

                    }
                });

            } catch (Exception e) {
                Log.e("Error",String.valueOf(e));
            }
        }
    };

    /**
     * Opens the recordings list only when the RealPianoBoard folder at the external storage root
     * holds at least one file, subfolders included. The folder is created first if it is absent,
     * so a first visit counts 0 and shows the toast.
     */
    public void callmycreation() {

        File rootFolder = Environment.getExternalStorageDirectory();
        File recordingsFolder = new File(rootFolder, "RealPianoBoard");
        if (!recordingsFolder.exists()) {
            recordingsFolder.mkdirs();
        }

        int file_count = getFilesCount(recordingsFolder);
        // Example: two files plus a subfolder holding one file give 3, so the list opens through
        // the same ad gate as the other buttons; a count of 0 falls through to the toast.
        if (file_count >= 1) {
            try {
                if (myPreferences.getAdTimer().equals("Yes") || myPreferences.getAdTimer().isEmpty()) {

                    myPreferences.setAdTimer("No");

                    startAdCooldown();

                    if (myPreferences.myFullpagead.isLoaded()) {
                        myPreferences.myFullpagead.show();
                    } else {
                        intent = new Intent(getApplicationContext(), RecordingFileList.class);
                        startActivity(intent);
                    }

                } else {
                    intent = new Intent(getApplicationContext(), RecordingFileList.class);
                    startActivity(intent);
                }

                myPreferences.myFullpagead.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        myPreferences.myFullpagead.loadAd(adRequest);

                        intent = new Intent(getApplicationContext(), RecordingFileList.class);
                        startActivity(intent);

                    }
                });

            } catch (Exception e) {
                Log.e("Error",String.valueOf(e));
            }
        } else {
            Toast.makeText(List_Pianos.this, "No any audio found !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts every non-directory entry below the folder by recursing into each subdirectory.
     * Folders themselves add nothing, so a tree of empty subfolders counts 0.
     */
    public static int getFilesCount(File file) {
        File[] files = file.listFiles();
        // listFiles() returns null when the folder can't be read
        if (files == null)
            return 0;
        int count = 0;
        for (File f : files)
            if (f.isDirectory())
                count += getFilesCount(f);
            else
                count++;

        return count;
    }

    /**
     * Converts the display width from pixels to density-independent pixels, the unit the adaptive
     * banner API takes. Example: 1080 px at density 2.75 gives 392.7, which is truncated to 392.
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

    public void onBackClick(){
        finish();
    }

    /**
     * Set by the first back press and cleared 2000 ms later by a posted runnable; a second press
     * while it is still true takes the exit path.
     */
    public boolean doubleBackToExitPressedOnce = false;

    /**
     * Never calls super, so default back handling never closes this activity; the user leaves only
     * through finishAffinity or the rate dialog's buttons.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // Trace: after the Rate button, rate and no are stored, so in a later session a double
            // press finishes the task at once. After Exit only later is removed, so if nothing
            // else was stored the else branch shows the dialog again. A stored later value of
            // "laterThisApp" wins over the other two and shows the dialog.
            if ("rateThisApp".equals(rateThisApp) || "laterThisApp".equals(laterThisApp) || "noThisApp".equals(noThisApp)) {

                if("laterThisApp".equals(laterThisApp)) {
                    rateUs();
                } else if ("noThisApp".equals(noThisApp) || "rateThisApp".equals(rateThisApp)) {
                    finishAffinity();
                }

            } else {
                rateUs();
            }
            return;
        }

        doubleBackToExitPressedOnce = true;
        Toast.makeText(getApplicationContext(), "Click Again!", Toast.LENGTH_SHORT).show();

        // Handler() binds to the current thread's looper, here the main thread, so the reset runs
        // on the UI thread alongside the click handling.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same two-press rule instead of finishing directly.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both buttons end with finishAffinity(), which finishes this activity and those below it in
     * the task. Dismissing the dialog without pressing a button leaves the user here with the
     * stored flags unchanged.
     */
    public void rateUs() {

        LayoutInflater inflater = LayoutInflater.from(List_Pianos.this);
        View dialogView = inflater.inflate(R.layout.rate_me, null);

        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(List_Pianos.this);
        dialogbuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogbuilder.create();

        final TextView exit = dialogView.findViewById(R.id.tvExit);
        final TextView rate = dialogView.findViewById(R.id.tvRateit);

        exit.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {

                SharedPreferences.Editor editor = sharedPrefs.edit();
                // A null value removes the key, so laterThisApp stays null on the next onCreate.
                editor.putString(MainActivity.later, null);
                editor.commit();
                laterThisApp = null;
                finishAffinity();
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {

                SharedPreferences.Editor editor = sharedPrefs.edit();
                // Storing both rate and no makes the next session's double back press finish the
                // task without showing the dialog.
                editor.putString(MainActivity.rate, "rateThisApp");
                editor.putString(MainActivity.no, "noThisApp");
                editor.putString(MainActivity.later, null);
                editor.commit();
                laterThisApp = null;

                // An http link, unlike the market: link in MainActivity, can also open in a
                // browser. If nothing can handle it a toast appears, and the task finishes either
                // way.
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(),
                            "Can't load play store", Toast.LENGTH_LONG).show();
                }
                finishAffinity();
            }
        });

        // Removes the default dialog frame so that only the inflated rate_me layout is visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    public void showBannerad() {

        // The initialization result is ignored; the banner request below is sent without waiting
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.small_ads));
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The size and the unit id must both be set before loadAd(); the AdView throws if loading
        // starts without them.
        AdSize adSize = getAdaptiveBannerSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        // Visibility follows the load result, and a failed request collapses the AdView so it
        // takes no space.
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
        // Releases the banner's resources; adView is still null only if onCreate did not reach
        // showBannerad().
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Posts to the calling thread's looper and is never cancelled, so the timer returns to "Yes"
     * even after this activity is gone. Cooldowns cannot overlap, since a click during one sees
     * "No" and starts no new one.
     */
    public void startAdCooldown() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                myPreferences.setAdTimer("Yes");
            }
        }, 25000);
    }
}
