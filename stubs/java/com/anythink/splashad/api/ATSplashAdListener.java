// Stand-in for the TopOn (AnyThink) ad SDK's splash listener (com.anythink): told how a splash ad load
// ended and when a shown ad closed.
package com.anythink.splashad.api;

public interface ATSplashAdListener {
    void onAdLoaded(boolean isTimeout);

    void onNoAdError(String error);

    void onAdDismiss();
}
