// Stand-in for the IronSource SDK (IronSource), an ad service that is not rebuilt here.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Static SDK with one interstitial listener. A load fills once init had an app key, else fails;
 * the interstitial is ready from a fill until it is shown. Callbacks are posted to the main looper.
 */
public class IronSource {
    public enum AD_UNIT {
        INTERSTITIAL
    }

    public static final int ERROR_NOT_INITIALIZED = 508;
    public static final int ERROR_NO_ADS_TO_SHOW = 509;

    private static boolean sInitialized;
    private static boolean sReady;
    private static InterstitialListener sListener;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        sInitialized = !TextUtils.isEmpty(appKey);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sListener = listener;
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            sReady = sInitialized;
            if (sListener == null) {
                return;
            }
            if (sReady) {
                sListener.onInterstitialAdReady();
            } else {
                sListener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_NOT_INITIALIZED, "init was not called"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return sReady;
    }

    public static void showInterstitial(String placementName) {
        final boolean ready = sReady;
        sReady = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sListener == null) {
                return;
            }
            if (ready) {
                sListener.onInterstitialAdOpened();
                sListener.onInterstitialAdShowSucceeded();
                sListener.onInterstitialAdClosed();
            } else {
                sListener.onInterstitialAdShowFailed(new IronSourceError(ERROR_NO_ADS_TO_SHOW, "no interstitial is ready"));
            }
        });
    }
}
