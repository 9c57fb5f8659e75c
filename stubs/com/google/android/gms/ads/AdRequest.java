/*
 * Stand-in for Google Mobile Ads, which no registry here serves: only the members that the app
 * calls. There is no ad network, so every load ends in no fill, reported later on the main thread.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Reports no fill to the listener that is set when the main thread next runs. */
    interface Target {
        AdListener listener();
    }

    void noFill(final Target target) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                AdListener listener = target.listener();
                if (listener != null) {
                    listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill"));
                }
            }
        });
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
