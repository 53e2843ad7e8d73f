// Stand-in for Google Mobile Ads (RewardedVideoAd), an ad service that is not rebuilt here.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * Loads by AdRequest.loadError; callbacks are posted to the main looper.
 */
public class RewardedVideoAd {
    private static final String TAG = "RewardedVideoAd";
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener mListener;
    private String mAdapterClassName;
    private boolean mLoaded;

    public RewardedVideoAd(Context context) {
        mContext = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    /**
     * The adRequest argument is ignored here, unlike the real SDK, which sends it with the load.
     */
    public void loadAd(String adUnitId, AdRequest adRequest) {
        mHandler.post(() -> {
            int error = AdRequest.loadError(mContext, adUnitId);
            if (error == 0) {
                mLoaded = true;
                mAdapterClassName = AdMobAdapter.class.getName();
                if (mListener != null) mListener.onRewardedVideoAdLoaded();
            } else if (mListener != null) {
                mListener.onRewardedVideoAdFailedToLoad(error);
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onRewardedVideoAdOpened();
                mListener.onRewardedVideoStarted();
                mListener.onRewardedVideoCompleted();
                // The reward is fixed at type "reward", amount 1, where the real SDK reports what
                // the ad unit grants.
                mListener.onRewarded(new RewardItem("reward", 1));
                mListener.onRewardedVideoAdClosed();
            }
        });
    }

    public String getMediationAdapterClassName() {
        return mAdapterClassName;
    }

    public void resume(Context context) {
        Log.d(TAG, "resume");
    }

    public void pause(Context context) {
        Log.d(TAG, "pause");
    }

    public void destroy(Context context) {
        Log.d(TAG, "destroy");
        mLoaded = false;
        mListener = null;
    }
}
