// Stand-in for Google Mobile Ads (MobileAds), an ad service that is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static RewardedVideoAd sRewardedVideoAd;

    public static void initialize(Context context, String appId) {
        Log.d("MobileAds", "initialized with app id " + appId);
    }

    /**
     * One rewarded video instance is shared by the whole app.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (sRewardedVideoAd == null) {
            sRewardedVideoAd = new RewardedVideoAd(context.getApplicationContext());
        }
        return sRewardedVideoAd;
    }
}
