/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only the members that the app
 * calls. There is no ad network, so every load ends in no fill, reported later on the main thread.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
