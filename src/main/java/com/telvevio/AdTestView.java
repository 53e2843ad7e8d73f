/*
 * Builds an ad test panel over a Unity activity and turns its buttons into UnitySendMessage calls
 * to a named Unity game object, such as InitAdmobSDK, RequestInterstitialAd or ShowRewardVideoAd.
 * startAdTestActivity must run first: it stores the activity and receiver name, and when
 * SystemProperty.isOpenAdTest allows, it inflates the panel and calls initView. initView chooses
 * the ad ids, wires the buttons and sends the first init and load requests. The static on… and
 * Is…Ready methods take ad state changes back in, keep two ready flags and update the button
 * labels. All state is static, so a second start replaces the stored activity, receiver and
 * buttons.
 */
package com.telvevio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.telvevio.ad.utils.LogUtil;
import com.telvevio.base.util.RuntimeCheck;
import com.telvevio.base.util.SystemProperty;
import com.telvevio.libadtestforunity.R;
import com.unity3d.player.UnityPlayer;

public class AdTestView {
    /**
     * Ids used in every request. They start as these defaults and are replaced by setAdTestId, by
     * saved preferences in initView, or by the set button.
     */
    private static String mAdmobAppId = "ca-app-pub-0000000000000000~0000000000";
    private static String mInterstitialAdUnitId = "ca-app-pub-0000000000000000/0000000001";
    private static String mRewardedVideoAdUnitId = "ca-app-pub-0000000000000000/0000000002";
    private static String mBannerAdUnitId = "ca-app-pub-0000000000000000/0000000003";

    /**
     * Preference keys under which the set button saves the four ids and initView reads them back.
     */
    public static String KEY_ADMOB_APP_ID = "key_admob_app_id";
    public static String KEY_ADMOB_INTERSTITIAL_AD_UNIT_ID = "key_admob_interstitial_ad_unit_id";
    public static String KEY_ADMOB_RW_AD_UNIT_ID = "key_admob_rw_ad_unit_id";
    public static String KEY_ADMOB_BANNER_AD_UNIT_ID = "key_admob_banner_ad_unit_id";
    /**
     * Name of the Unity game object that receives every message. It is null until
     * startAdTestActivity runs.
     */
    private static String mMsgReceiverName;
    private static EditText et_set_admob_app_id;
    private static EditText et_set_admob_interstitial_ad_unit_id;
    private static EditText et_set_admob_rw_ad_unit_id;
    private static EditText et_set_admob_banner_ad_unit_id;
    /**
     * Opened only when the panel is shown, so it stays null when the test switch is off. initView
     * and the set button both read through it.
     */
    private static SharedPreferences mSp;
    private final static String TAG = "admob_log";
    private static Button btnSetAdid;
    private static Button btnInterstitialAd;
    private static Button btnVideoAd;
    private static Button btnShowMediationTestSuite;
    /**
     * Ready flags, both false at start. A click shows the ad when its flag is true and requests a
     * new one when it is false.
     */
    private static boolean isInterstitialAdLoaded;
    private static boolean isRewardVideoAdLoaded;
    private static Activity mUnityActivity;

    /**
     * Replaces all four ids together. A later initView still overrides them whenever an app id is
     * saved in preferences.
     */
    public static void setAdTestId(String admobAppId, String interstitialAdUnitId, String rewardedVideoAdUnitId, String bannerAdUnitId) {
        mAdmobAppId = admobAppId;
        mInterstitialAdUnitId = interstitialAdUnitId;
        mRewardedVideoAdUnitId = rewardedVideoAdUnitId;
        mBannerAdUnitId = bannerAdUnitId;
        Log.d(TAG, "AdTestView.setAdTestId  "
                + "\nmAdmobAppId: " + mAdmobAppId
                + "\nmInterstitialAdUnitId: " + mInterstitialAdUnitId
                + "\nmRewardedVideoAdUnitId: " + mRewardedVideoAdUnitId
                + "\nmBannerAdUnitId: " + mBannerAdUnitId);
    }


    /**
     * The activity and receiver are stored before the UI-thread work, so messages sent afterwards
     * go to this receiver even when the panel is not shown.
     */
    public static void startAdTestActivity(Activity activity, String msgReceiverName) {
        Log.d(TAG, "AdTestView.startAdTestActivity 1  activity:" + activity + "   msgReceiverName:" + msgReceiverName);
        mUnityActivity = activity;
        mMsgReceiverName = msgReceiverName;
        mUnityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without the test switch, only a log line is written and no view, button or
                // preference is created.
                if (activity != null && SystemProperty.isOpenAdTest(activity)) {
                    LogUtil.setDebugModel(true);
                    mSp = mUnityActivity.getSharedPreferences("save_ad_set", Context.MODE_PRIVATE);
                    int layoutId = R.layout.activity_main;
                    int orientation = activity.getRequestedOrientation();
                    // Any of the four landscape orientations picks the landscape layout. For
                    // example, SCREEN_ORIENTATION_SENSOR_LANDSCAPE gives activity_main_land, while
                    // portrait or unspecified keeps activity_main.
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == orientation
                            || ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE == orientation || ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE == orientation) {
                        layoutId = R.layout.activity_main_land;
                    }
                    View contentView = activity.getLayoutInflater().inflate(layoutId, null);
                    ViewGroup content = activity.findViewById(android.R.id.content);
                    // The first child of the content root is expected to be a FrameLayout. The
                    // panel is added as its last child, so it is drawn above the existing Unity
                    // view rather than replacing it.
                    FrameLayout container = (FrameLayout) content.getChildAt(0);
                    container.addView(contentView);
                    initView(contentView);

                } else {
                    Log.d(TAG, "AdTestView.startAdTestActivity  fail.  如果需要打开广告测试界面，请使用adb命令打开 ");
                }
            }
        });
    }

    /**
     * Needs mSp to be set, so it must only be called from startAdTestActivity after the
     * preferences are opened.
     */
    private static void initView(View contentView) {
        String app_id = mSp.getString(KEY_ADMOB_APP_ID, "");
        String interstitial_ad_unit_id = mSp.getString(KEY_ADMOB_INTERSTITIAL_AD_UNIT_ID, "");
        String rv_ad_unit_id = mSp.getString(KEY_ADMOB_RW_AD_UNIT_ID, "");
        String banner_ad_unit_id = mSp.getString(KEY_ADMOB_BANNER_AD_UNIT_ID, "");
        // A saved app id decides everything. If it is non-empty, all four ids come from
        // preferences, even empty ones. For example, a saved app id with an empty banner id leaves
        // mBannerAdUnitId as "".
        if (!TextUtils.isEmpty(app_id)) {
            Log.d(TAG, "AdTestView.initView  update by sharepreference ");
            mAdmobAppId = app_id;
            mInterstitialAdUnitId = interstitial_ad_unit_id;
            mRewardedVideoAdUnitId = rv_ad_unit_id;
            mBannerAdUnitId = banner_ad_unit_id;
        }
        btnShowMediationTestSuite = contentView.findViewById(R.id.show_mediation_test_suite);
        btnShowMediationTestSuite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediationTestSuite.launch(mUnityActivity, mAdmobAppId);
            }
        });
        et_set_admob_app_id = contentView.findViewById(R.id.et_set_admob_app_id);
        // The boxes show the saved values, not the ids in use. With nothing saved, they start
        // empty while the defaults are still sent.
        et_set_admob_app_id.setText(app_id);
        et_set_admob_interstitial_ad_unit_id = contentView.findViewById(R.id.et_set_admob_interstitial_ad_unit_id);
        et_set_admob_interstitial_ad_unit_id.setText(interstitial_ad_unit_id);
        et_set_admob_rw_ad_unit_id = contentView.findViewById(R.id.et_set_admob_rw_ad_unit_id);
        et_set_admob_rw_ad_unit_id.setText(rv_ad_unit_id);
        et_set_admob_banner_ad_unit_id = contentView.findViewById(R.id.et_set_admob_banner_ad_unit_id);
        et_set_admob_banner_ad_unit_id.setText(banner_ad_unit_id);
        btnSetAdid = contentView.findViewById(R.id.set_ad_id);
        // This handler uses btnInterstitialAd and btnVideoAd, which are assigned further down.
        // That works because a click can only arrive after initView has returned.
        btnSetAdid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAdmobAppId = et_set_admob_app_id.getText().toString();
                mInterstitialAdUnitId = et_set_admob_interstitial_ad_unit_id.getText().toString();
                mRewardedVideoAdUnitId = et_set_admob_rw_ad_unit_id.getText().toString();
                mBannerAdUnitId = et_set_admob_banner_ad_unit_id.getText().toString();

                // Each id is saved in its own edit, so the next initView reads back exactly what
                // was typed here.
                mSp.edit().putString(KEY_ADMOB_APP_ID, mAdmobAppId).apply();
                mSp.edit().putString(KEY_ADMOB_INTERSTITIAL_AD_UNIT_ID, mInterstitialAdUnitId).apply();
                mSp.edit().putString(KEY_ADMOB_RW_AD_UNIT_ID, mRewardedVideoAdUnitId).apply();
                mSp.edit().putString(KEY_ADMOB_BANNER_AD_UNIT_ID, mBannerAdUnitId).apply();

                // The init and the three id resets are sent before the load requests, so Unity
                // holds the new ids when it starts loading.
                UnitySendMessage(mMsgReceiverName, "InitAdmobSDK", mAdmobAppId);
                UnitySendMessage(mMsgReceiverName, "ResetISAdUnitId", mInterstitialAdUnitId);
                UnitySendMessage(mMsgReceiverName, "ResetRVAdUnitId", mRewardedVideoAdUnitId);
                UnitySendMessage(mMsgReceiverName, "ResetBannerAdUnitId", mBannerAdUnitId);

                UnitySendMessage(mMsgReceiverName, "RequestInterstitialAd", mInterstitialAdUnitId);
                UnitySendMessage(mMsgReceiverName, "RequestRewardVideoAd", mRewardedVideoAdUnitId);
                UnitySendMessage(mMsgReceiverName, "RequestBannerAd", mBannerAdUnitId);
                btnInterstitialAd.setText(R.string.loading_interstitial_ad);
                btnVideoAd.setText(R.string.loading_reward_video_ad);
            }
        });
        btnInterstitialAd = contentView.findViewById(R.id.interstitial_ad);
        btnInterstitialAd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogUtil.d(TAG, "AdTestView.initView  btnInterstitialAd.onClick  isInterstitialAdLoaded:" + isInterstitialAdLoaded);
                // While an interstitial is not ready, a click asks for a new one and switches the
                // label to loading. It does not show anything.
                if (isInterstitialAdLoaded) {
                    UnitySendMessage(mMsgReceiverName, "ShowInterstitialAd", "");
                } else {
                    UnitySendMessage(mMsgReceiverName, "RequestInterstitialAd", mInterstitialAdUnitId);
                    btnInterstitialAd.setText(R.string.loading_interstitial_ad);
                }
            }
        });

        btnVideoAd = contentView.findViewById(R.id.reward_video_ad);
        btnVideoAd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogUtil.d(TAG, "AdTestView.initView  btnVideoAd.onClick  isRewardVideoAdLoaded:" + isRewardVideoAdLoaded);
                if (isRewardVideoAdLoaded) {
                    UnitySendMessage(mMsgReceiverName, "ShowRewardVideoAd", "");
                } else {
                    UnitySendMessage(mMsgReceiverName, "RequestRewardVideoAd", mRewardedVideoAdUnitId);
                    btnVideoAd.setText(R.string.loading_reward_video_ad);
                }
            }
        });

        // The first load of all three formats is sent with whatever ids were chosen above. Both
        // buttons show loading until a callback changes them.
        LogUtil.d(TAG, "AdTestView.initView  InitAdmobSDK");
        UnitySendMessage(mMsgReceiverName, "InitAdmobSDK", mAdmobAppId);
        UnitySendMessage(mMsgReceiverName, "RequestInterstitialAd", mInterstitialAdUnitId);
        btnInterstitialAd.setText(R.string.loading_interstitial_ad);
        UnitySendMessage(mMsgReceiverName, "RequestRewardVideoAd", mRewardedVideoAdUnitId);
        btnVideoAd.setText(R.string.loading_reward_video_ad);
        UnitySendMessage(mMsgReceiverName, "RequestBannerAd", mBannerAdUnitId);
    }

    /**
     * Asks for a new interstitial right away but leaves isInterstitialAdLoaded unchanged. Only a
     * later callback sets the ready state.
     */
    public static void onShowInterstitialAdFail() {
        LogUtil.d(TAG, "AdTestView.onShowInterstitialAdFail");
        UnitySendMessage(mMsgReceiverName, "RequestInterstitialAd", mInterstitialAdUnitId);
        RuntimeCheck.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers callbacks that arrive before initView has found the
                // button, or when the panel was never shown.
                if (btnInterstitialAd != null) {
                    btnInterstitialAd.setText(R.string.loading_interstitial_ad);
                }
            }
        }, 100);
    }

    public static void onShowRewardedVideoAdFail() {
        LogUtil.d(TAG, "AdTestView.onShowRewardedVideoAdFail");
        UnitySendMessage(mMsgReceiverName, "RequestRewardVideoAd", mRewardedVideoAdUnitId);
        RuntimeCheck.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (btnVideoAd != null) {
                    btnVideoAd.setText(R.string.loading_reward_video_ad);
                }
            }
        }, 100);
    }

    public static void onVideoAdLoading() {
        LogUtil.d(TAG, "AdTestView.onVideoAdLoading");
        isRewardVideoAdLoaded = false;
        RuntimeCheck.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (btnVideoAd != null) {
                    btnVideoAd.setText(R.string.loading_reward_video_ad);
                }
            }
        }, 100);
    }

    public static void onVideoAdLoaded() {
        LogUtil.d(TAG, "AdTestView.onVideoAdLoaded");
        isRewardVideoAdLoaded = true;
        RuntimeCheck.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (btnVideoAd != null) {
                    btnVideoAd.setText(R.string.show_reward_video_ad);
                }
            }
        }, 100);
    }


    /**
     * The flag takes isReady, so a failed load can still leave an earlier ad showable. The queued
     * label reads the field when it runs, so a later callback that arrives first decides the text.
     */
    public static void onRewardedVideoAdFailedToLoad(final boolean isReady) {
        LogUtil.d(TAG, "AdTestView.onRewardedVideoAdFailedToLoad");
        isRewardVideoAdLoaded = isReady;
        RuntimeCheck.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (btnVideoAd != null) {
                    if (!isRewardVideoAdLoaded) {
                        btnVideoAd.setText(R.string.fail_load_reward_video_ad);
                    } else {
                        btnVideoAd.setText(R.string.show_reward_video_ad);
                    }
                }
            }
        }, 100);
    }


    public static void onRewardedVideoClose() {
        LogUtil.d(TAG, "AdTestView.onRewardedVideoClose");
        isRewardVideoAdLoaded = false;
        RuntimeCheck.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (btnVideoAd != null) {
                    btnVideoAd.setText(R.string.loading_reward_video_ad);
                }
            }
        }, 100);

    }

    /**
     * Unlike the video callbacks, the label uses the captured isReady. True shows the show label;
     * false shows the load label, not the loading one.
     */
    public static void IsInterstitialReady(final boolean isReady) {
        LogUtil.d(TAG, "AdTestView.IsInterstitialReady: " + isReady);
        isInterstitialAdLoaded = isReady;
        RuntimeCheck.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (btnInterstitialAd != null) {
                    if (isReady) {
                        btnInterstitialAd.setText(R.string.show_interstitial_ad);
                    } else {
                        btnInterstitialAd.setText(R.string.load_interstitial_ad);
                    }
                }
            }
        }, 100);
    }

    /**
     * Changes only the flag; the video button keeps whatever label it had.
     */
    public static void IsRewardedVideoReady(final boolean isReady) {
        LogUtil.d(TAG, "AdTestView.IsRewardedVideoReady: " + isReady);
        isRewardVideoAdLoaded = isReady;
    }

    /**
     * Clears the flag so a click during playback requests a new ad. The label is left for
     * onRewardedVideoClose to reset.
     */
    public static void onVideoStarted() {
        LogUtil.d(TAG, "AdTestView.onVideoStarted");
        isRewardVideoAdLoaded = false;
    }

    public static void onVideoCompleted(boolean completed) {
        LogUtil.d(TAG, "AdTestView.onVideoCompleted");
    }

    public static void onInterstitialLoading() {
        LogUtil.d(TAG, "AdTestView.onInterstitialLoading");
        isInterstitialAdLoaded = false;
        RuntimeCheck.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (btnInterstitialAd != null) {
                    btnInterstitialAd.setText(R.string.loading_interstitial_ad);
                }
            }
        }, 100);
    }

    public static void onInterstitialAdLoaded() {
        LogUtil.d(TAG, "AdTestView.onInterstitialAdLoaded");
        isInterstitialAdLoaded = true;
        RuntimeCheck.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (btnInterstitialAd != null) {
                    btnInterstitialAd.setText(R.string.show_interstitial_ad);
                }
            }
        }, 100);
    }

    /**
     * Leaves isInterstitialAdLoaded as it was, so a click after this acts on the last ready state.
     */
    public static void onInterstitialAdFailedToLoad() {
        LogUtil.d(TAG, "AdTestView.onInterstitialAdFailedToLoad");
        RuntimeCheck.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (btnInterstitialAd != null) {
                    btnInterstitialAd.setText(R.string.fail_load_interstitial_ad);
                }
            }
        }, 100);
    }

    /**
     * Clears the flag without touching the label; onInterstitialClose resets the label afterwards.
     */
    public static void onInterstitialShow() {
        LogUtil.d(TAG, "AdTestView.onInterstitialShow");
        isInterstitialAdLoaded = false;
    }

    public static void onInterstitialClose() {
        LogUtil.d(TAG, "AdTestView.onInterstitialClose");
        isInterstitialAdLoaded = false;
        RuntimeCheck.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (btnInterstitialAd != null) {
                    btnInterstitialAd.setText(R.string.loading_interstitial_ad);
                }
            }
        }, 100);
    }

    /**
     * Any Throwable from UnityPlayer, errors included, is printed and swallowed, so a failed send
     * never breaks the click handler or callback that made it.
     */
    public static void UnitySendMessage(String gameObject, String functionName, String parameter) {
        try {
            UnityPlayer.UnitySendMessage(gameObject, functionName, parameter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
