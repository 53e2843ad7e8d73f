/*
 * Bridges IronSource's process-wide interstitial to a mediation custom event. Each request
 * initializes IronSource with APP_KEY, installs a new SDK listener and starts a load.
 * showInterstitial displays the ad only after the SDK reports it ready. Because the listener is
 * set through a static call, the latest request's listener replaces any earlier one, even one set
 * by another instance.
 */
package com.telvevio.ad.Interstitial;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.telvevio.ad.utils.LogUtil;

/**
 * Adapter over the static IronSource interstitial API. The SDK holds the ad's state; this object
 * keeps mediation's listener and passes the SDK's events on to it.
 */
public class IronsourceInterstitial implements CustomEventInterstitial {
    private static final String TAG = "interstitial_Ironsource";
    /**
     * Passed to IronSource.init on every request.
     */
    private final String APP_KEY = "YOUR_IRONSOURCE_APP_KEY";
    /**
     * The placement name handed to showInterstitial. Nothing in this class reassigns it.
     */
    private String PLACEMENT_ID = "";

    /**
     * Assigned before the SDK listener is installed in the same request, so it is non-null
     * whenever that listener's callbacks dereference it.
     */
    private CustomEventInterstitialListener mListener;

    /**
     * serverParameter is only logged. The key comes from APP_KEY.
     */
    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String label, String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        LogUtil.d(TAG, "requestInterstitialAd ------serverParameter:" + serverParameter);
        mListener = customEventInterstitialListener;
        // Unlike the AppLovin adapter, init is not guarded and runs on each request.
        IronSource.init(activity, APP_KEY, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                LogUtil.d(TAG, "onInterstitialAdReady");
                mListener.onReceivedAd();
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                LogUtil.d(TAG, "onInterstitialAdLoadFailed");
                mListener.onFailedToReceiveAd();
            }

            /**
             * Invoked when Interstitial ad opened.
             */
            @Override
            public void onInterstitialAdOpened() {
                LogUtil.d(TAG, "onInterstitialAdOpened");
                mListener.onPresentScreen();
            }


            @Override
            public void onInterstitialAdClosed() {
                LogUtil.d(TAG, "onInterstitialAdClosed");
                mListener.onDismissScreen();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                // Show success, show failure and clicks are only logged. A failed show never
                // reaches mediation.
                LogUtil.d(TAG, "onInterstitialAdShowSucceeded");
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                LogUtil.d(TAG, "onInterstitialAdShowFailed");
            }

            @Override
            public void onInterstitialAdClicked() {
                LogUtil.d(TAG, "onInterstitialAdClicked");
            }
        });
        // The load result arrives later through onInterstitialAdReady or
        // onInterstitialAdLoadFailed above.
        IronSource.loadInterstitial();
        LogUtil.d(TAG, "IronSource.loadInterstitial()");
    }

    @Override
    public void showInterstitial() {
        // Returns early if no request has run on this instance.
        if (mListener == null) return;

        // When the ad is not ready, nothing is shown and no callback is made.
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial(PLACEMENT_ID);
            LogUtil.d(TAG, "showInterstitial");
        }
    }

    @Override
    public void destroy() {

    }
}
