// Stand-in for the AppLovin SDK (AppLovinSdk), an ad service that is not rebuilt here.
package com.applovin.sdk;

import android.content.Context;

/**
 * One SDK for the process; ads load only after initializeSdk.
 */
public class AppLovinSdk {
    private static final AppLovinSdk sInstance = new AppLovinSdk();
    private boolean mInitialized;
    private final AppLovinAdService mAdService = new AppLovinAdService(this);

    public static void initializeSdk(Context context) {
        sInstance.mInitialized = true;
    }

    public static AppLovinSdk getInstance(Context context) {
        return sInstance;
    }

    public AppLovinAdService getAdService() {
        return mAdService;
    }

    boolean isInitialized() {
        return mInitialized;
    }
}
