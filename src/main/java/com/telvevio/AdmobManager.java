/*
 * Wraps the Google Mobile Ads SDK in a lazily created singleton that loads and shows interstitial,
 * rewarded video and banner ads, and records each step as a report row for TelvevioSDK. Initialize
 * must run first. It stores the activity and application context, sets the log mode from manifest
 * metadata, passes consent to Vungle, starts MobileAds, builds the interstitial and rewarded
 * objects with their listeners, and registers a connectivity receiver. The Request methods record
 * timestamps and start loads. The SDK listeners then clear the loading flags, forward events to
 * the optional IAdListener, retry failed loads a limited number of times, and request again after
 * an ad closes. The Show methods store scene, cid, completion and isTry in fields that later
 * display reports reuse, and reportAdmobAd turns the stored timestamps into elapsed-time values.
 */
package com.telvevio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.telvevio.ad.utils.LogUtil;
import com.telvevio.base.util.NetUtil;
import com.telvevio.base.util.RuntimeCheck;
import com.telvevio.base.util.SystemProperty;
import com.telvevio.internalpush.TelvevioReportUtils;
import com.telvevio.internalpush.TelvevioSDK;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * prepare, canShow and show return false here, so callers drive ads through the Request and Show
 * methods of this class.
 */
public class AdmobManager implements IAds {
    public static final String TAG = "admob_log";

    /**
     * Created on the first getInstance call and then shared, so all state below is shared by every
     * caller in the process.
     */
    private static AdmobManager s_instance;
    private Context mContext = null;
    private Activity mCurrentActivity = null;
    private IAdListener mAdListener = null;
    private NetWorkChangeReceiver mNetWorkChangeReceiver = null;
    /**
     * When false, each interstitial, rewarded and banner request adds an AdMobAdapter extras
     * bundle with npa=1, and Initialize opts out of Vungle consent.
     */
    private boolean mGDPRConsent = true;        //gdpr管理同意
    //admob Ad Id
    private String mAdmobAppId = null; //admob AppID
    /**
     * The interstitial and rewarded ids are stored by each request call, so retries, re-requests
     * after close, the fallback in the Show methods and the network receiver reuse the last id
     * given.
     */
    private String mInterstitialAdUnitId = null; //插屏广告ID
    private String mRewardedVideoAdUnitId = null;   //视频广告ID
    private String mBannerAdUnitId = null;   //横幅广告ID
    private InterstitialAd mInterstitialAd;         //插屏广告
    private RewardedVideoAd mRewardedVideoAd;       //视频广告
    private String mAdmobTestDeviceId = null;       //admob测试设备id

    /**
     * Reset to 3 on each successful load. A failure re-requests only while the counter is above 0,
     * so after the first failure there are at most 3 more attempts: 3→2, 2→1, 1→0, and then no
     * retry.
     */
    private int mRetryTimeInterstitialAd = 3;   //插屏请求失败重试次数
    private int mRetryTimeRewardedVideoAd = 3;  //视频请求失败重试次数
    /**
     * Set true when a load starts and false when it loads or fails. reportAdmobAd reads these
     * flags for action 10, and RequestRewardedVideoAd uses its flag to skip a second load.
     */
    private boolean isBannerAdLoading = false;
    private boolean isInterstitialAdLoading = false;
    private boolean isRewardedVideoAdLoading = false;

    /**
     * Set right after loadAd. The 103 and 104 reports subtract these from the current time to give
     * load duration in reserve1.
     */
    private long requestBannerTime = 0;
    private long requestISTime = 0;
    private long requestRVTime = 0;
    /**
     * Updated on every request call, after the 101 report has been built, so that report carries
     * the gap since the previous call. A value of 0 means there was no earlier call, and reserve1
     * stays 0.
     */
    private long lastCallRequestBannerTime = 0;
    private long lastCallRequestISTime = 0;
    private long lastCallRequestRVTime = 0;

    /**
     * Set by the Show methods after their 102 report, so that report carries the gap since the
     * previous show call.
     */
    private long lastCallShowBannerTime = 0;
    private long lastCallShowISTime = 0;
    private long lastCallShowRVTime = 0;


    public static final String SET_LOG = "SET_PROMOTION_LOG";
    /**
     * Written by ShowInterstitialAd and read by the opened, left-app and closed reports. Load
     * reports pass zeros instead.
     */
    private int mSceneOfInterstitialAd = 0;                 //插屏广告上报
    private int mCIdOfInterstitialAd = 0;
    private int mCIdCompletionOfInterstitialAd = 0;
    private int mIsTryOfInterstitialAd = 0;

    /**
     * Written by ShowRewardedVideoAd and read by the started, rewarded, left-app and closed
     * reports.
     */
    private int mSceneOfRewardedVideoAd = 0;                //视频广上报
    private int mCIdOfRewardedVideoAd = 0;
    private int mCIdCompletionOfRewardedVideoAd = 0;
    private int mIsTryOfRewardedVideoAd = 0;

    public static final String sdkVersion = "1.3.0";
    /**
     * Static, so one table name holds for every report. Initialize may replace it, and
     * setAdsReportTableName can change it later.
     */
    private static String mAdsReportTableName = "telvevio_ads";  // 上报的表名

    // 插屏广告回调
    private AdListener mInterstitialAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            isInterstitialAdLoading = false;
            // Restores the full retry budget, so a later run of failures gets three retries again.
            mRetryTimeInterstitialAd = 3;
            LogUtil.d(TAG, "onAdLoaded    " + mInterstitialAd.getMediationAdapterClassName());
            if (mAdListener != null)
                mAdListener.onInterstitialAdLoaded();
            // The flag is cleared before this report, and reportAdmobAd measures reserve1 from
            // requestISTime.
            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 103, true, 0, false, 0, 0, 0, 0);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            isInterstitialAdLoading = false;
            LogUtil.d(TAG, "onAdFailedToLoad  errorCode:" + errorCode);
            if (mAdListener != null)
                mAdListener.onInterstitialAdFailedToLoad(errorCode);
            int failure = 0;
            // A network error is reported as failure 2 and no fill as 1; every other code becomes 4.
            switch (errorCode)
            {
                case AdRequest.ERROR_CODE_NETWORK_ERROR: failure = 2; break;
                case AdRequest.ERROR_CODE_NO_FILL: failure = 1; break;
                default: failure = 4; break;
            }
            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 104, true, failure, false, 0, 0, 0, 0);
            // RequestInterstitialAd returns early if an ad is already loaded or loading. The
            // counter still drops by one here.
            if (mRetryTimeInterstitialAd > 0) {
                LogUtil.d(TAG, "onAdFailedToLoad  Retry  requestInterstital");
                RequestInterstitialAd(mInterstitialAdUnitId);
                mRetryTimeInterstitialAd--;
            }
        }

        public void onAdOpened() {
            LogUtil.d(TAG, "onAdOpened");
            if (mAdListener != null)
                mAdListener.onInterstitialAdOpened();
            // Uses the scene fields stored by the most recent ShowInterstitialAd call.
            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 1, true, 0, false, mSceneOfInterstitialAd, mCIdOfInterstitialAd, mCIdCompletionOfInterstitialAd, mIsTryOfInterstitialAd);
        }

        @Override
        public void onAdLeftApplication() {
            LogUtil.d(TAG, "onAdLeftApplication");
            if (mAdListener != null)
                mAdListener.onInterstitialAdLeftApplication();
            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 2, true, 0, false, mSceneOfInterstitialAd, mCIdOfInterstitialAd, mCIdCompletionOfInterstitialAd, mIsTryOfInterstitialAd);
        }

        @Override
        public void onAdClosed() {
            LogUtil.d(TAG, "onAdClosed");
            if (mAdListener != null)
                mAdListener.onInterstitialAdClose();
            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1, 7, true, 0, false, mSceneOfInterstitialAd, mCIdOfInterstitialAd, mCIdCompletionOfInterstitialAd, mIsTryOfInterstitialAd);
            // Starts loading the next interstitial at once with the stored unit id, so one may be
            // ready for the next show.
            RequestInterstitialAd(mInterstitialAdUnitId);
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (mAdListener != null)
                mAdListener.onInterstitialAdClicked();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (mAdListener != null)
                mAdListener.onInterstitialAdImpression();
        }
    };

    //视频广告回调
    private RewardedVideoAdListener mRewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            // Clearing the flag lets the next RequestRewardedVideoAd start a load instead of
            // reporting 106.
            isRewardedVideoAdLoading = false;
            mRetryTimeRewardedVideoAd = 3;
            LogUtil.d(TAG, "onRewardedVideoAdLoaded       " + mRewardedVideoAd.getMediationAdapterClassName());
            if (mAdListener != null)
                mAdListener.onRewardedVideoAdLoaded();
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 103, true, 0, false, 0, 0, 0, 0);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            LogUtil.d(TAG, "onRewardedVideoAdOpened");
            // Forwards to the listener only. No report row is written for this event.
            if (mAdListener != null)
                mAdListener.onRewardedVideoAdOpened();

        }

        @Override
        public void onRewardedVideoStarted() {
            LogUtil.d(TAG, "onRewardedVideoStarted");
            if (mAdListener != null)
                mAdListener.onRewardedVideoStarted();
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 3, true, 0, false,  mSceneOfRewardedVideoAd, mCIdOfRewardedVideoAd, mCIdCompletionOfRewardedVideoAd, mIsTryOfRewardedVideoAd);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            LogUtil.d(TAG, "onRewardedVideoAdClosed");
            if (mAdListener != null)
                mAdListener.onRewardedVideoAdClosed();
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 7, true, 0, false,  mSceneOfRewardedVideoAd, mCIdOfRewardedVideoAd, mCIdCompletionOfRewardedVideoAd, mIsTryOfRewardedVideoAd);
            // Preloads the next rewarded video with the stored unit id.
            RequestRewardedVideoAd(mRewardedVideoAdUnitId);
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            LogUtil.d(TAG, "onRewarded");
            if (mAdListener != null)
                mAdListener.onRewarded(rewardItem);
            // Reports action 4 with the scene fields from the last ShowRewardedVideoAd call,
            // alongside the listener's reward callback.
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 4, true, 0, false,  mSceneOfRewardedVideoAd, mCIdOfRewardedVideoAd, mCIdCompletionOfRewardedVideoAd, mIsTryOfRewardedVideoAd);
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            LogUtil.d(TAG, "onRewardedVideoAdLeftApplication");
            if (mAdListener != null)
                mAdListener.onRewardedVideoAdLeftApplication();
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 2, true, 0, false,  mSceneOfRewardedVideoAd, mCIdOfRewardedVideoAd, mCIdCompletionOfRewardedVideoAd, mIsTryOfRewardedVideoAd);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // Must be cleared before the retry below, or RequestRewardedVideoAd would see the flag
            // still set and report 106 without loading.
            isRewardedVideoAdLoading = false;
            LogUtil.d(TAG, "onRewardedVideoAdFailedToLoad     errorCode:" + errorCode);

            if (mAdListener != null)
                mAdListener.onRewardedVideoAdFailedToLoad(errorCode);

            int failure = 0;
            switch (errorCode)
            {
                case AdRequest.ERROR_CODE_NETWORK_ERROR: failure = 2; break;
                case AdRequest.ERROR_CODE_NO_FILL: failure = 1; break;
                default: failure = 4; break;
            }
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5, 104, true, failure, false, 0, 0, 0, 0);
            // Same budget rule as for interstitials: up to 3 retries after the first failure,
            // until a successful load resets the counter.
            if (mRetryTimeRewardedVideoAd > 0) {
                LogUtil.d(TAG, "onRewardedVideoAdFailedToLoad Retry  RequestRewardedVideoAd");
                RequestRewardedVideoAd(mRewardedVideoAdUnitId);
                mRetryTimeRewardedVideoAd--;
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            LogUtil.d(TAG, "onRewardedVideoCompleted");
            if (mAdListener != null)
                mAdListener.onRewardedVideoCompleted();
        }
    };

    private AdmobManager() {

    }

    /**
     * Creates the instance on first use with no locking, and returns the same object afterwards.
     */
    public static AdmobManager getInstance() {
        if (s_instance == null) {
            s_instance = new AdmobManager();
        }
        return s_instance;
    }

    //---------------------------------IAds------------------------------//
    public void prepare() {
    }

    public boolean canShow(int type) {
        return false;
    }

    public boolean show(int adType, int paramsId) {
        return false;
    }

    //---------------------------------------------------------------------//

    public void Initialize(Activity activity, String admobAppId, boolean isConsent) {
        // mCurrentActivity and mContext must be set before any request or report, because loading
        // and NetUtil.getNetworkState both use them.
        mCurrentActivity = activity;
        mContext = mCurrentActivity.getApplicationContext();
        this.mAdmobAppId = admobAppId;
        this.mGDPRConsent = isConsent;

        // 设置打印模式
        try
        {
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no metadata, metaData is null and the resulting exception is
            // caught below, so debug logging stays as it was.
            boolean isDebug = ai.metaData.getBoolean(SET_LOG);
            Log.d(TAG, "isDebug =" + isDebug);
            if (isDebug) {
                LogUtil.setDebugModel(true);
            }
        }
        catch (Exception e)
        {
            Log.d(TAG, "isDebug =" + e.getMessage());
            e.printStackTrace();
        }
        // Computed once here and reused by every request that adds a test device.
        mAdmobTestDeviceId = AdmobManager.getTestDevice(mContext);


        // The default table "telvevio_ads" is replaced only when TelvevioReportUtils supplies a
        // non-empty name.
        if (!TextUtils.isEmpty(TelvevioReportUtils.getAdsReportTableName()))
            mAdsReportTableName = TelvevioReportUtils.getAdsReportTableName();


        LogUtil.d(TAG, "Initialize TestDevice:" + mAdmobTestDeviceId);
        // Vungle gets opted-in or opted-out status that follows the consent passed in.
        if (mGDPRConsent) {
            VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
        }else {
            VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
        }
        Vungle.Consent currentConsent = VungleConsent.getCurrentVungleConsent();
        LogUtil.d(TAG, "Initialize gdpr consent:"+mGDPRConsent+"   Vungle Consent:"+currentConsent);
        MobileAds.initialize(activity, mAdmobAppId);
        LogUtil.d(TAG, "Initialize admobAppId:" + admobAppId);

        // This first interstitial has no unit id. RequestInterstitialAd replaces it with a new
        // object before any load.
        mInterstitialAd = new InterstitialAd(mCurrentActivity);
        mInterstitialAd.setAdListener(mInterstitialAdListener);

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mCurrentActivity);
        mRewardedVideoAd.setRewardedVideoAdListener(mRewardedVideoAdListener);


        // Registered only once on the application context, so calling Initialize again does not
        // add another receiver.
        if (mNetWorkChangeReceiver == null)
        {
            mNetWorkChangeReceiver = new NetWorkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mNetWorkChangeReceiver, intentFilter);
        }
    }

    //AdListener接口发生回调
    //adUnitId 广告id
    public void RequestInterstitialAd(String adUnitId) {
        LogUtil.d(TAG, "RequestInterstitialAd   adUnitId:" + adUnitId);
        mInterstitialAdUnitId = adUnitId;
        // Reported before lastCallRequestISTime is updated, so reserve1 is the gap since the
        // previous request call.
        reportAdmobAd("", 1,101, true, 0, false, 0, 0, 0, 0);   //调用请求广告接口
        lastCallRequestISTime = getTimeStampMilliSec();
        // An ad that is already loaded gets a 105 report and no new load. The unit id above is
        // still overwritten.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
        {
            LogUtil.d(TAG, "RequestInterstitialAd   isLoaded  return");
            reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1,105, true, 0, false, 0, 0, 0, 0);   //已缓存
            return;
        }
        // This check uses the SDK's own isLoading state, whereas the rewarded path checks the
        // isRewardedVideoAdLoading flag.
        if (mInterstitialAd != null && mInterstitialAd.isLoading())
        {
            LogUtil.d(TAG, "RequestInterstitialAd   isLoading return");
            reportAdmobAd("", 1,106, true, 0, false, 0, 0, 0, 0);   //正在缓存中
            return;
        }


        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // A test device is added only when SystemProperty.isOpenAdTest is on and the hashed
        // Android ID is non-empty.
        if (SystemProperty.isOpenAdTest(mContext) && !TextUtils.isEmpty(mAdmobTestDeviceId)) {
            LogUtil.d(TAG, "RequestInterstitialAd   addTestDevice:" + mAdmobTestDeviceId);
            adRequestBuilder.addTestDevice(mAdmobTestDeviceId);
        }
        if (!mGDPRConsent) { //未同意gdpr时请求非个性化广告
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AdRequest adRequest = adRequestBuilder.build();
        LogUtil.d(TAG, "isTestDevice:" + adRequest.isTestDevice(mContext));

        // Each load builds a fresh InterstitialAd with the shared listener and the latest unit id,
        // and the previous object is dropped.
        mInterstitialAd = new InterstitialAd(mCurrentActivity);
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.setAdUnitId(mInterstitialAdUnitId);
        mInterstitialAd.loadAd(adRequest);
        // Timestamp taken after loadAd is called. The 103 or 104 report subtracts it to get load
        // time in milliseconds.
        requestISTime = getTimeStampMilliSec();
        isInterstitialAdLoading = true;
        reportAdmobAd(mInterstitialAd.getMediationAdapterClassName(), 1,8, true, 0, false, 0, 0, 0, 0);   //开始缓存
        LogUtil.d(TAG, "RequestInterstitialAd   do loadAd");
        if (mAdListener != null)
            mAdListener.onInterstitialLoading();
    }

    public void RequestRewardedVideoAd(String adUnitId) {
        LogUtil.d(TAG, "RequestRewardedVideoAd   adUnitId:" + adUnitId);
        // As with interstitials, this 101 report reads lastCallRequestRVTime before it is
        // overwritten below, so its reserve1 is the gap since the previous request.
        reportAdmobAd("", 5, 101, true, 0, false, 0, 0, 0, 0);
        mRewardedVideoAdUnitId = adUnitId;
        lastCallRequestRVTime = getTimeStampMilliSec();
        // Before Initialize the rewarded object is null, so the call only reports 101 and stores
        // the id.
        if (null == mRewardedVideoAd)
        {
            LogUtil.d(TAG, "RequestRewardedVideoAd   null == mRewardedVideoAd  return");
            return;
        }

        if (mRewardedVideoAd.isLoaded())
        {
            LogUtil.d(TAG, "RequestRewardedVideoAd   isLoaded  return");
            reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5,105, true, 0, false, 0, 0, 0, 0);
            return;
        }
        // Relies on the local flag, which the loaded and failed callbacks clear.
        if(isRewardedVideoAdLoading)
        {
            LogUtil.d(TAG, "RequestRewardedVideoAd   isLoading return");
            reportAdmobAd("", 5,106, true, 0, false, 0, 0, 0, 0);
            return;
        }
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (!mGDPRConsent) { //未同意gdpr时请求非个性化广告
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        if (SystemProperty.isOpenAdTest(mContext) && !TextUtils.isEmpty(mAdmobTestDeviceId)) {
            LogUtil.d(TAG, "Ads RequestRewardedVideoAd   addTestDevice:" + mAdmobTestDeviceId);
            adRequestBuilder.addTestDevice(mAdmobTestDeviceId);
        }

        AdRequest adRequest = adRequestBuilder.build();
        LogUtil.d(TAG, "isTestDevice:" + adRequest.isTestDevice(mContext));
        // The single rewarded instance is reused, and the unit id is passed with each load.
        mRewardedVideoAd.loadAd(mRewardedVideoAdUnitId, adRequest);
        requestRVTime = getTimeStampMilliSec();
        isRewardedVideoAdLoading = true;
        LogUtil.d(TAG, "RequestRewardedVideoAd   do loadAd");
        reportAdmobAd(mRewardedVideoAd.getMediationAdapterClassName(), 5,8, true, 0, false, 0, 0, 0, 0);
        if (mAdListener != null)
            mAdListener.onVideoAdLoading();
    }

    //注:调用该方法，会自动请求该广告
    public void RequestBannerAd(String adUnitId, ViewGroup container, final AdSize adSize) {
        LogUtil.d(TAG, "RequestBannerAd   adUnitId:" + adUnitId);
        // A null container returns before the unit id is stored, so mBannerAdUnitId keeps its old
        // value.
        if (container == null)
            return;
        mBannerAdUnitId = adUnitId;
        AdView bannerView = new AdView(container.getContext());
        bannerView.setAdSize(adSize);
        bannerView.setAdUnitId(mBannerAdUnitId);
        // Removes all existing children so the container holds only this new banner. Every call
        // creates a new AdView.
        container.removeAllViews();
        container.addView(bannerView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (!mGDPRConsent) { //未同意gdpr时请求非个性化广告
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        if (SystemProperty.isOpenAdTest(mContext) && !TextUtils.isEmpty(mAdmobTestDeviceId)) {
            LogUtil.d(TAG, "Ads RequestRewardedVideoAd   addTestDevice:" + mAdmobTestDeviceId);
            adRequestBuilder.addTestDevice(mAdmobTestDeviceId);
        }
        AdRequest adRequest = adRequestBuilder.build();
        LogUtil.d(TAG, "isTestDevice:" + adRequest.isTestDevice(mContext));
        bannerView.loadAd(adRequest);
        // Attached after loadAd. These callbacks only forward to mAdListener and write no report
        // rows.
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (mAdListener != null)
                    mAdListener.onBannerAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (mAdListener != null)
                    mAdListener.onBannerAdImpression();
            }

            @Override
            public void onAdLoaded() {
                if (mAdListener != null)
                    mAdListener.onBannerAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (mAdListener != null)
                    mAdListener.onBannerAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                if (mAdListener != null)
                    mAdListener.onBannerAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                if (mAdListener != null)
                    mAdListener.onBannerAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                if (mAdListener != null)
                    mAdListener.onBannerAdClose();
            }
        });
    }


    //插屏广告可用
    public boolean IsInterstitialReady() {
        // True only once Initialize has created the ad and the SDK reports it as loaded.
        return (mInterstitialAd != null && mInterstitialAd.isLoaded());
    }

    //调用该方法，未就绪时会自动请求广告
    public void ShowInterstitialAd(int scene, int cid, int completion, int isTry) {
        // Stored before anything else, so the 102 report and the later display callbacks carry
        // these values.
        mSceneOfInterstitialAd = scene;
        mCIdOfInterstitialAd = cid;
        mCIdCompletionOfInterstitialAd = completion;
        mIsTryOfInterstitialAd = isTry;
        // Reports "" as the adapter when there is no ad object or its adapter name is null or
        // empty.
        String adapterClassName = mInterstitialAd != null ? mInterstitialAd.getMediationAdapterClassName() : null;
        if (TextUtils.isEmpty(adapterClassName))
            adapterClassName = "";
        reportAdmobAd(adapterClassName, 1,102, true, 0, false, mSceneOfInterstitialAd, mCIdOfInterstitialAd, mCIdCompletionOfInterstitialAd, mIsTryOfInterstitialAd);
        // Set after the 102 report, so that report measures the gap since the previous show call.
        lastCallShowISTime = getTimeStampMilliSec();
        if (IsInterstitialReady()) {
            mInterstitialAd.show();
            LogUtil.d(TAG, "ShowInterstitialAd    AdapterClassName:" + mInterstitialAd.getMediationAdapterClassName());
        } else {
            // When no ad is ready, the 10 report's reserve2 tells whether a load was in flight (1)
            // or not (2). A request then follows with the last stored unit id.
            reportAdmobAd(adapterClassName, 1,10, true, 0, false, mSceneOfInterstitialAd, mCIdOfInterstitialAd, mCIdCompletionOfInterstitialAd, mIsTryOfInterstitialAd);
            RequestInterstitialAd(mInterstitialAdUnitId);
        }
    }

    //视频广告可用
    public boolean IsRewardedVideoReady() {
        return (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded());
    }

    //调用该方法，未就绪时会自动请求广告
    public void ShowRewardedVideoAd(int scene, int cid, int completion, int isTry) {
        mSceneOfRewardedVideoAd = scene;
        mCIdOfRewardedVideoAd = cid;
        mCIdCompletionOfRewardedVideoAd = completion;
        mIsTryOfRewardedVideoAd = isTry;
        String adapterClassName = mRewardedVideoAd != null ? mRewardedVideoAd.getMediationAdapterClassName() : null;
        if (TextUtils.isEmpty(adapterClassName))
            adapterClassName = "";

        reportAdmobAd(adapterClassName, 5,102, true, 0, false, mSceneOfRewardedVideoAd, mCIdOfRewardedVideoAd, mCIdCompletionOfRewardedVideoAd, mIsTryOfRewardedVideoAd);
        lastCallShowRVTime = getTimeStampMilliSec();
        if (IsRewardedVideoReady()) {
            mRewardedVideoAd.show();
            LogUtil.d(TAG, "ShowRewardedVideoAd    AdapterClassName:" + mRewardedVideoAd.getMediationAdapterClassName());
        } else {
            reportAdmobAd(adapterClassName, 5,10, true, 0, false, mSceneOfRewardedVideoAd, mCIdOfRewardedVideoAd, mCIdCompletionOfRewardedVideoAd, mIsTryOfRewardedVideoAd);
            RequestRewardedVideoAd(mRewardedVideoAdUnitId);
        }
    }

    public void ShowMediationTestSuite(Activity activity) {
        // Launches the mediation test suite for the app id saved by Initialize or setAdmobAppId.
        MediationTestSuite.launch(activity, mAdmobAppId);
    }

    @Override
    public void onCreate(Activity activity, String admobAppId, boolean isConsent) {
        // The lifecycle entry point for setup, and identical to calling Initialize directly.
        Initialize(activity, admobAppId, isConsent);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    //将onStart生命周期传进来
    @Override
    public void onStart(Activity activity) {

    }

    //将onStop生命周期传进来
    @Override
    public void onStop(Activity activity) {
    }

    //将onResume生命周期传进来
    public void onResume(Activity activity) {
        // Only the rewarded video object receives resume, pause and destroy. Interstitials and
        // banners are not touched.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(activity);
        }

    }

    //将onPause生命周期传进来
    public void onPaused(Activity activity) {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(activity);
        }

    }

    //将onDestroy生命周期传进来
    public void onDestroy(Activity activity) {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(activity);
        }
    }

    //将onActivityResult传进来
    @Override
    public boolean activityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void setListener(IAdListener listener) {
        // May be null. Every callback checks for null before forwarding.
        mAdListener = listener;

    }

    /**
     * Re-requests interstitial and rewarded ads when a connectivity broadcast finds an active
     * network, for whichever unit ids have been requested before.
     */
    class NetWorkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                LogUtil.d(TAG, "网络变化通知广播");

                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // Skips the first broadcast received after registration. After that, any broadcast
                // with a non-null active network triggers requests.
                if (activeNetInfo != null && !isFirstNet) {
                    LogUtil.d(TAG, "网络恢复连接了");
                    if (!TextUtils.isEmpty(mInterstitialAdUnitId)) {
                        RequestInterstitialAd(mInterstitialAdUnitId);
                    }
                    if (!TextUtils.isEmpty(mRewardedVideoAdUnitId)) {
                        RequestRewardedVideoAd(mRewardedVideoAdUnitId);
                    }
                }
                // Cleared after the first broadcast whatever the network state, so only that one
                // broadcast is ignored.
                isFirstNet = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private boolean isFirstNet = true;

    /**
     * Builds one report row and hands it to TelvevioSDK under mAdsReportTableName. eventType is 1 for
     * interstitial, 5 for rewarded video and 6 for banner. eventAction marks the step: 101 request
     * call, 8 load started, 105 already cached, 106 already loading, 103 loaded, 104 failed, 102
     * show call, 10 show while not ready, 1 opened, 2 left app, 3 video started, 4 rewarded, 7
     * closed.
     */
    public void reportAdmobAd(String adapterClassName, int eventType,  int eventAction, boolean isFullscreen, int
            errorCode, boolean isAdClose, int scene, int cid, int completion, int isTry) {
        // mediation_type is always 1. ad_source comes from a case-insensitive match on the adapter
        // class name. Names that match nothing, including "", stay 0.
        int mediation_type = 1;
        int ad_source = 0;
        int reserve2 = 0;
        long reserve1 = 0;
        long now = getTimeStampMilliSec();

        if ("com.google.ads.mediation.admob.AdMobAdapter".equalsIgnoreCase(adapterClassName)) {
            ad_source = 1;
        } else if ("AdxAds".equalsIgnoreCase(adapterClassName)
                || "com.aidem.DFPAdapter".equalsIgnoreCase(adapterClassName)
                || "com.google.ads.mediation.customevent.CustomEventAdapter".equalsIgnoreCase(adapterClassName)) {
            ad_source = 2;
        } else if ("com.google.ads.mediation.unity.UnityAdapter".equalsIgnoreCase(adapterClassName)) {
            ad_source = 3;
        } else if ("com.google.ads.mediation.ironsource.IronSourceAdapter".equalsIgnoreCase(adapterClassName)
                || "com.google.ads.mediation.ironsource.IronSourceRewardedAdapter".equalsIgnoreCase(adapterClassName)) {
            ad_source = 4;
        } else if ("com.vungle.mediation.VungleAdapter".equalsIgnoreCase(adapterClassName)) {
            ad_source = 5;
        } else if ("com.applovin.mediation.ApplovinAdapter".equalsIgnoreCase(adapterClassName)) {  //Applovin
            ad_source = 6;
        } else if ("com.google.ads.mediation.facebook.FacebookAdapter".equalsIgnoreCase(adapterClassName)) {
            ad_source = 7;
        } else if ("com.mopub.mobileads.dfp.adapters.MoPubAdapter".equalsIgnoreCase(adapterClassName)) { //MoPub Adapter
            ad_source = 8;
        } else if ("com.google.ads.mediation.chartboost.ChartboostAdapter".equalsIgnoreCase(adapterClassName)) { //Chartboost
            ad_source = 9;
        } else if ("com.jirbo.adcolony.AdColonyAdapter".equalsIgnoreCase(adapterClassName)) {       //Adcolony
            ad_source = 11;
        } else if ("com.google.ads.mediation.tapjoy.TapjoyAdapter".equalsIgnoreCase(adapterClassName)) { //Tapjoy Adapter
            ad_source = 12;
        } else if ("com.aidem.BatMobiAdapter".equalsIgnoreCase(adapterClassName)) {  //BatMobi
            ad_source = 13;
        } else if ("com.aiming.mdt.sdk.ad.interstitialAd.adapter.AdmobInterstitialAdapter".equalsIgnoreCase(adapterClassName)
                || "com.aiming.mdt.sdk.ad.videoad.adapter.AdmobVideoAdapter".equalsIgnoreCase(adapterClassName)) {
            ad_source = 15;
        }

        // Action 10 sets only reserve2: 1 if a load of that format is in flight, otherwise 2.
        // reserve1 stays 0.
        if (eventAction == 10) {
            if (eventType == 1 && isInterstitialAdLoading
                    || eventType == 5 && isRewardedVideoAdLoading
                    || eventType == 6 && isBannerAdLoading){
                reserve2 = 1;
            }else {
                reserve2 = 2;
            }
        }else {
            // Example: requestISTime 1,000,000 and now 1,003,500 give reserve1 3,500 ms for an
            // interstitial 103 or 104.
            if (eventAction == 103 || eventAction == 104) {  //加载广告成功或失败时的时间戳
                if (eventType == 1) {
                    reserve1 = (now - requestISTime);
                } else if (eventType == 5) {
                    reserve1 = (now - requestRVTime);
                } else if (eventType == 6) {
                    reserve1 = (now - requestBannerTime);
                }
            }
            else if (eventAction == 101) {    //请求广告时
                if (eventType == 1 && lastCallRequestISTime > 0)
                    reserve1 = (now - lastCallRequestISTime);
                else if (eventType == 5 && lastCallRequestRVTime > 0)
                    reserve1 = (now - lastCallRequestRVTime);
                else if (eventType == 6 && lastCallRequestBannerTime > 0)
                    reserve1 = (now - lastCallRequestBannerTime);
            }
            else if (eventAction == 102) {      //调用展示广告时
                if (eventType == 1 && lastCallShowISTime > 0)
                    reserve1 = (now - lastCallShowISTime);
                else if (eventType == 5 && lastCallShowRVTime > 0)
                    reserve1 = (now - lastCallShowRVTime);
                else if (eventType == 6 && lastCallShowBannerTime > 0)
                    reserve1 = (now - lastCallShowBannerTime);
            }
        }


        // A separate clock read from now, used only for uptime2 and the local-time player_time
        // string.
        long timestamp = System.currentTimeMillis();  //时间戳
        SimpleDateFormat  simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //时间
        String playerTime=simpleDate.format(new Date(timestamp));
        // The retry_show key carries isTry. reserve1 is cast to int. uptime2 is in whole seconds,
        // so 12,345,678 ms becomes 12,345.
        String strParams = "scene=" + eventType
                + "&action=" + eventAction
                + "&mediation_type=" + mediation_type
                + "&ad_source=" + ad_source
                + "&commercial=" + isFullscreen          //是否商业广告
                + "&failure=" + errorCode                      //广告错误感知
                + "&remove_ads=" + isAdClose
                + "&reserve1=" + (int)reserve1
                + "&reserve2=" + reserve2
                + "&reserve3=" + adapterClassName
                + "&reserve4=" + sdkVersion
                + "&scene1=" + scene
                + "&cid=" + cid
                + "&completion=" + completion
                + "&retry_show=" + isTry
                + "&uptime2=" + timestamp / 1000
                + "&player_time=" + playerTime
                + "&network=" + NetUtil.getNetworkState(mContext);

        // Hands the row to TelvevioSDK under the current table name and logs the same text.
        TelvevioSDK.reportData(mAdsReportTableName, strParams);
        LogUtil.d("reportAdmobAd", "reportAdmobAd  tableName:" + mAdsReportTableName + "\nstrParams:" + strParams);
    }

    public void setAdmobAppId(String admobAppId) {
        mAdmobAppId = admobAppId;
    }

    public String getAdmobAppId() {
        return mAdmobAppId;
    }

    public void setInterstitialAdUnitId(String adUnitId) {
        mInterstitialAdUnitId = adUnitId;
    }

    public String getInterstitialAdUnitId() {
        return mInterstitialAdUnitId;
    }

    public void setRewardedVideoAdUnitId(String adUnitId) {
        mRewardedVideoAdUnitId = adUnitId;
    }

    public String getRewardedVideoAdUnitId() {
        return mRewardedVideoAdUnitId;
    }

    public String getBannerAdUnitId()
    {
        return mBannerAdUnitId;
    }

    public void setBannerAdUnitId(String adUnitId) {
        mBannerAdUnitId = adUnitId;
    }

    public String getAdsReportTableName() {
        return mAdsReportTableName;
    }

    public void setAdsReportTableName(String tbName) {
        mAdsReportTableName = tbName;
    }
    /**
     * Looks up the advertising ID on a background thread with AsyncTask and shows it in a Toast on
     * the main thread. Nothing is stored or returned to the caller.
     */
    public static void getDeviceAdId(final Context context){
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Error r) {
                    r.printStackTrace();
                }
                String advertId = null;
                try{
                    // If any lookup above failed, adInfo is null, the NullPointerException is
                    // caught, and advertId stays null.
                    advertId = adInfo.getId();
                } catch (NullPointerException e) { e.printStackTrace(); }
                Log.d(TAG, "advertId:" + advertId);
                return advertId;
            }
            @Override
            protected void onPostExecute(String advertId) {
                Toast.makeText(context, advertId, Toast.LENGTH_SHORT).show();
            }

        }.execute();

    }

    public long getTimeStampMilliSec() {
        // Wall-clock milliseconds. Every request, show and elapsed-time field in this class uses
        // this value.
        return System.currentTimeMillis();
    }

    public static String getTestDevice(Context context) {
        // Uppercased MD5 hex of the Android ID, used as the AdMob test device id. Returns "" when
        // the ID is empty or hashing fails.
        String androididMd5 = MD5(RuntimeCheck.getAndroidID(context));
        if (!TextUtils.isEmpty(androididMd5)){
            return androididMd5.toUpperCase();
        }
        return "";
    }

    /**
     * 32位md5码
     */
    private static String MD5(String encryptStr) {
        // Returns null for null or empty input, so getTestDevice then returns "".
        if(TextUtils.isEmpty(encryptStr))return null;
        try {
            //获得md5算法的加密类
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] resultBytes = messageDigest.digest(encryptStr.getBytes("UTF-8"));
            StringBuilder stringBuffer = new StringBuilder();
            for (byte resultByte : resultBytes) {
                //resultBytes里的数据转换成16进制并拼接到stringBuffer中
                //与0xff取低八位，加0x100保证每个字节输出两位十六进制
                stringBuffer.append(Integer.toHexString(0x0100 + (resultByte & 0x00FF)).substring(1, 3));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            // Any failure returns null instead of throwing.
            return null;
        }
    }
}


/**
 * 上报数据格式
 * scene			int 广告
 * action			int 动作
 * mediation_type		int 变现类型，仅在变现层使用
 * ad_source			int 广告来源（中介平台），仅在变现层使用
 * commercial			boolean		是否商业广告
 * failure			int 错误码
 * remove_ads		boolean 是否移除广告，仅内购层使用
 * reserve1			int 预留数据
 * reserve2			int 预留数据，仅内购层使用
 * reserve3			String 预留数据
 * reserve4			String 预留数据
 */
