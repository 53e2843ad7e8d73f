/*
 * Wraps an Audience Network InterstitialAd for mediation. The first valid request builds the ad
 * and attaches one listener that maps its events onto the mediation listener. Every request calls
 * loadAd on the held instance, showInterstitial calls show on it, and destroy releases it.
 */
package com.telvevio.ad.Interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.telvevio.ad.utils.LogUtil;

/**
 * FB自定义插页广告
 */
public class FBCustomInterstitial implements CustomEventInterstitial {

    private final static String TAG = "interstitial_FBCustom";
    /**
     * Null until the first request with an activity and a non-empty serverParameter, and null
     * again after destroy.
     */
    private InterstitialAd interstitialAd;
    private CustomEventInterstitialListener mListener;

    @Override
    public void requestInterstitialAd(final CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String label, String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        LogUtil.d(TAG, "requestInterstitialAd" + "    serviceParam:" + serverParameter);
        // The ad is created only on the first request that has an activity and a non-empty
        // serverParameter, which is used as the placement id. Later requests reuse that instance,
        // but each one sets mListener, so the callbacks reach the latest request's listener.
        mListener = customEventInterstitialListener;
        // If the first request has no activity or an empty serverParameter, no ad exists. Nothing
        // is loaded, and mediation gets neither a success nor a failure callback.
        if (interstitialAd == null && activity != null && !TextUtils.isEmpty(serverParameter)) {
            interstitialAd = new InterstitialAd(activity, serverParameter);

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    if (mListener != null) {
                        mListener.onPresentScreen();
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (mListener != null) {
                        mListener.onDismissScreen();
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // The error message goes only to the log. Mediation receives
                    // onFailedToReceiveAd without details.
                    LogUtil.info(TAG, "onError " + adError.getErrorMessage());
                    if (mListener != null) {
                        mListener.onFailedToReceiveAd();
                    }
                }

                // Impressions and clicks are not forwarded to mediation.
                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    LogUtil.info(TAG, "onAdLoaded");
                    if (mListener != null) {
                        mListener.onReceivedAd();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
        }
        if (interstitialAd != null) {
            // Runs on every request, including those that reuse an existing instance.
            interstitialAd.loadAd();
        }
        // Logged even when no instance exists and nothing was loaded.
        LogUtil.info(TAG, "loadAd");
    }

    @Override
    public void showInterstitial() {
        if (interstitialAd != null) {
            // No loaded-state check is made here. show is called whenever an instance exists.
            interstitialAd.show();
            LogUtil.info(TAG, "ad show");
        }
    }

    /**
     * The field is cleared, so a later request creates a new instance instead of reusing the
     * destroyed one.
     */
    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
