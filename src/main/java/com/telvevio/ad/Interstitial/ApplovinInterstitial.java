/*
 * Adapts AppLovin interstitials to the Google mediation custom-event interface.
 * requestInterstitialAd initializes the AppLovin SDK once per process, stores the listener and
 * activity, and asks the ad service for the next interstitial. A received ad is kept in lastAd and
 * mediation is notified. showInterstitial then builds a dialog on the stored activity, renders
 * lastAd, and forwards display and hide events as present and dismiss. A load must succeed before
 * show does anything, and destroy clears all three instance fields.
 */
package com.telvevio.ad.Interstitial;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.telvevio.ad.utils.LogUtil;

public class ApplovinInterstitial implements CustomEventInterstitial {

    private static String TAG = "interstitial_applovin";
    private AppLovinAd lastAd;

    /**
     * Static, so it is shared by every instance in the process and set once the first request has
     * called initializeSdk. Being public, other classes can read or change it.
     */
    public static boolean isInitApplovin = false;

    private CustomEventInterstitialListener mListener;
    private Activity mActivity;

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label, String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        LogUtil.d(TAG, "requestInterstitialAd" + "    serviceParam:" + serverParameter);
        if (!isInitApplovin) {
            AppLovinSdk.initializeSdk(activity);
            isInitApplovin = true;
        }

        mListener = listener;
        mActivity = activity;
        // Each request overwrites mListener and mActivity. The load callbacks read the fields when
        // they fire, so they report to the most recent listener, and to none after destroy().
        AppLovinSdk.getInstance(activity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {

            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                LogUtil.d(TAG, "onAdLoaded ---");
                // Only the latest ad is kept. A second successful load replaces the first, and
                // show renders whichever arrived last.
                lastAd = appLovinAd;

                if (mListener != null) {
                    mListener.onReceivedAd();
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // The error code is only logged. Mediation gets onFailedToReceiveAd with no code.
                LogUtil.d(TAG, "onAdFailedToLoad ---" + errorCode);
                if (mListener != null) {
                    mListener.onFailedToReceiveAd();
                }

            }

        });

    }

    @Override
    public void showInterstitial() {
        // Without a loaded ad or a listener, show returns silently and mediation receives no
        // callback.
        if (lastAd == null)return;
        if (mListener == null)return;
        if (mActivity != null) {
            // A new dialog is created on each show and is bound to the activity stored by the last
            // request.
            AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mActivity), mActivity);
            interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    if (mListener != null) {
                        mListener.onDismissScreen();
                    }
                }

                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    if (mListener != null) {
                        mListener.onPresentScreen();
                    }
                }
            });
            // Clicks and video playback events are not forwarded to mediation.
            interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                }
            });
            interstitialAdDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {

                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {

                }
            });
            // lastAd is not cleared afterwards, so a second show renders the same ad object again.
            interstitialAdDialog.showAndRender(lastAd);
            // Logged once showAndRender returns, not when adDisplayed fires.
            LogUtil.d(TAG, "onAdOpened ---");
        }
    }

    /**
     * Clearing these makes any later showInterstitial return early, and callbacks still pending
     * report nothing. isInitApplovin is not reset.
     */
    @Override
    public void destroy() {
        lastAd = null;
        mListener = null;
        mActivity = null;
        LogUtil.d(TAG, "ap" + "---destroy");

    }
}
