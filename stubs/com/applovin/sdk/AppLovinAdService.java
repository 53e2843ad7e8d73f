// Stand-in for the AppLovin SDK (AppLovinAdService), an ad service that is not rebuilt here.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Serves an ad once the SDK is initialised, else fails with ERROR_NOT_INITIALIZED.
 * Callbacks are posted to the main looper.
 */
public class AppLovinAdService {
    public static final int ERROR_NOT_INITIALIZED = -1;
    private final AppLovinSdk mSdk;

    AppLovinAdService(AppLovinSdk sdk) {
        mSdk = sdk;
    }

    public void loadNextAd(AppLovinAdSize adSize, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mSdk.isInitialized()) {
                listener.adReceived(new AppLovinAd());
            } else {
                listener.failedToReceiveAd(ERROR_NOT_INITIALIZED);
            }
        });
    }
}
