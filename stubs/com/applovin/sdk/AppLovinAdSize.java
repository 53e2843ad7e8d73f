// Stand-in for the AppLovin SDK (AppLovinAdSize), an ad service that is not rebuilt here.
package com.applovin.sdk;

public final class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
