// Stand-in for the AppLovin SDK (AppLovinInterstitialAdDialog), an ad service that is not rebuilt here.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/**
 * Shows an ad: displayed then hidden, posted to the main looper.
 */
public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener mDisplayListener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mDisplayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
    }

    public void showAndRender(final AppLovinAd ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mDisplayListener != null) {
                mDisplayListener.adDisplayed(ad);
                mDisplayListener.adHidden(ad);
            }
        });
    }
}
