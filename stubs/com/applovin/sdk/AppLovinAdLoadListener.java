// Stand-in for the AppLovin SDK (AppLovinAdLoadListener), an ad service that is not rebuilt here.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
