// Stand-in for Google Mobile Ads (InterstitialAd), an ad service that is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * Loads by AdRequest.loadError; callbacks are posted to the main looper.
 */
public final class InterstitialAd {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mAdListener;
    private String mAdUnitId;
    private String mAdapterClassName;
    private boolean mLoading;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * The AdRequest is ignored and the fill depends only on unit id and network state, unlike the
     * real SDK, which sends the request to its ad server.
     */
    public void loadAd(AdRequest adRequest) {
        mLoading = true;
        mHandler.post(() -> {
            mLoading = false;
            int error = AdRequest.loadError(mContext, mAdUnitId);
            if (error == 0) {
                mLoaded = true;
                mAdapterClassName = AdMobAdapter.class.getName();
                if (mAdListener != null) mAdListener.onAdLoaded();
            } else if (mAdListener != null) {
                mAdListener.onAdFailedToLoad(error);
            }
        });
    }

    public boolean isLoading() {
        return mLoading;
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
            if (mAdListener != null) {
                mAdListener.onAdOpened();
                mAdListener.onAdClosed();
            }
        });
    }

    public String getMediationAdapterClassName() {
        return mAdapterClassName;
    }
}
