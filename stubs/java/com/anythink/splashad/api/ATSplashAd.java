// Stand-in for the TopOn (AnyThink) ad SDK's ATSplashAd (com.anythink): a plain ad stand-in that loads
// no ad; loadAd() reports "no ad" to the listener on the main thread.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class ATSplashAd {
    private final String placementId;
    private ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    /** The app only clears it; this stand-in downloads nothing to report on. */
    public void setAdDownloadListener(Object listener) {
    }

    /** The app only clears it; this stand-in has no ad sources to report on. */
    public void setAdSourceStatusListener(Object listener) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAdError("no ad for placement " + placementId);
            }
        });
    }

    /** Shows a loaded ad in the container; this stand-in never has one. */
    public void show(Activity activity, ViewGroup container) {
    }
}
