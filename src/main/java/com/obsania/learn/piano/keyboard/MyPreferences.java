/*
 * Process-wide Application object that holds ad state and settings for the activities. On creation
 * it relaxes the VM StrictMode policy, stores itself as the static instance, starts loading two
 * interstitials and opens the "ipianoBoard" preference file. Its getters and setters wrap that
 * file with fixed keys and defaults, and each write is committed at once. The ad timer is a plain
 * field, and the high-quality flag lives in the default preference file instead.
 */
package com.obsania.learn.piano.keyboard;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MyPreferences extends Application {

    public SharedPreferences preferences;

    /**
     * One editor is reused by every setter, and commit() writes synchronously on the caller's
     * thread.
     */
    public SharedPreferences.Editor prefEditor;

    public static final String sharedPref = "rPianopref";

    /**
     * Kept in memory only. It starts as "Yes", the ad cooldown passed, and it resets with each
     * new process.
     */
    public String adTimer = "Yes";

    public InterstitialAd myFullpagead;
    public InterstitialAd myFullpagead2;

    /**
     * Null until onCreate runs; it is set once per process.
     */
    public static MyPreferences instance;

    public static MyPreferences getInstance() {
        return instance;
    }

    public void onCreate() {
        super.onCreate();
        // A builder with no detections installs an empty VM policy, so no VM-level StrictMode
        // checks apply in this process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        instance = this;

        // Loaded here so an ad can be ready when a List_Pianos click reaches the gate; List_Pianos
        // requests the next one after each close.
        myFullpagead = new InterstitialAd(this);
        myFullpagead.setAdUnitId(getResources().getString(R.string.full_ads));
        AdRequest adRequest = new AdRequest.Builder().build();
        myFullpagead.loadAd(adRequest);

        myFullpagead2 = new InterstitialAd(this);
        myFullpagead2.setAdUnitId(getResources().getString(R.string.full_ads_play));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        myFullpagead2.loadAd(adRequest2);

        preferences = getSharedPreferences("ipianoBoard", MODE_PRIVATE);
        prefEditor = preferences.edit();
        prefEditor.commit();

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Defaults apply until a setter stores the key: backCount 0, ispurchased false, setTheme 1,
     * setSubtitle true, fullPiano false, setPath "/RealPianoBoard".
     */
    public int getBackCounter() {
        return preferences.getInt("backCount", 0);
    }

    public void setBackCounter(int counter) {
        prefEditor.putInt("backCount", counter);
        prefEditor.commit();
    }

    public boolean getAppPurchased() {
        return preferences.getBoolean("ispurchased", false);
    }

    public void setAppPurchased(boolean purchased) {
        prefEditor.putBoolean("ispurchased", purchased);
        prefEditor.commit();
    }

    public void setAdTimer(String adTimer1) {
        adTimer = adTimer1;
    }

    public String getAdTimer() {
        return adTimer;
    }

    /////////////// Piano/////////////

    public int getPianoTheme() {
        return preferences.getInt("setTheme", 1);
    }

    public void setPianoTheme(int theme) {
        prefEditor.putInt("setTheme", theme);
        prefEditor.commit();
    }

    public boolean getSubtitle() {
        return preferences.getBoolean("setSubtitle", true);
    }

    public void setSubtitle(boolean title) {
        prefEditor.putBoolean("setSubtitle",title);
        prefEditor.commit();
    }

    public boolean getPFullEnabled() {
        return preferences.getBoolean("fullPiano", false);
    }

    public void setPFullEnabled(boolean enabled) {
        prefEditor.putBoolean("fullPiano", enabled);
        prefEditor.commit();
    }

    public String getRecPath() {
        return preferences.getString("setPath", "/RealPianoBoard");
    }

    public void setRecPath(String path) {
        prefEditor.putString("setPath", path);
        prefEditor.commit();
    }

    ///////control piano quality////////

    public static boolean getPrefHighQuality(Context context){
        // Reads the default preference file rather than ipianoBoard, so it works from any Context
        // even before instance is set. The setter's apply() writes in the background, while the
        // in-memory value changes at once.
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(MyPreferences.highQualityKey, false);
    }

    public static void setPrefHighQuality(Context context, boolean highQuality){
        final SharedPreferences.Editor prefsEditor = PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit();
        prefsEditor.putBoolean(MyPreferences.highQualityKey, highQuality);
        prefsEditor.apply();
    }

    /**
     * Declared after its uses, but static initialization runs when the class loads, before either
     * method can run.
     */
    public static String highQualityKey = "pref_high_quality";
}
