/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only the members that the app
 * calls. There is no ad network, so every load ends in no fill, reported later on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd implements AdRequest.Target {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener listener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
        }
        request.noFill(this);
    }

    /** Never true: no load fills. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing, as no ad is ever loaded. */
    public void show() {
    }
}
