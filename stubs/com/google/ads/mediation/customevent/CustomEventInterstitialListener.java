// Stand-in for Google Mobile Ads mediation (CustomEventInterstitialListener), an ad service not rebuilt here.
package com.google.ads.mediation.customevent;

/**
 * Mediation's side: what an adapter reports back.
 */
public interface CustomEventInterstitialListener {
    void onReceivedAd();

    void onFailedToReceiveAd();

    void onPresentScreen();

    void onDismissScreen();
}
