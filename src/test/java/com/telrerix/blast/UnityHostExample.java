/*
 * Runs the ad test panel end to end under Robolectric. Messages the panel logs for Unity are
 * parsed and turned into AdmobManager calls. Their listener callbacks come back through
 * UnityListener into the panel's static callbacks, which closes the loop. Each step taps or types
 * into the panel, then run() alternates main-looper time with message delivery until no new
 * message appears, and prints the four button labels. Output goes to stdout through
 * ShadowLog.stream, so the run is read by eye rather than asserted.
 */
package com.telrerix.blast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.reward.RewardItem;
import com.telvevio.AdTestView;
import com.telvevio.AdmobManager;
import com.telvevio.IAdListener;
import com.telvevio.libadtestforunity.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Plays the hosts' part, as README's start command: Android starts MainActivity, and the game's
 * Unity C# script hands the plug-in its listener, opens the ad test panel and delivers each message
 * that the plug-in sends to Unity. Not a test: surefire's default patterns leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Receiver name given to the panel. Every Unity message starts with it and a dot, which
     * deliver() skips by taking length + 1.
     */
    private static final String RECEIVER = "AdTestReceiver";

    private MainActivity activity;
    /**
     * Extra view placed on the UnityPlayer to hold banners requested through RequestBannerAd.
     */
    private FrameLayout bannerContainer;
    /**
     * Count of Unity log entries already handled. The log is never cleared here, so deliver()
     * resumes from this index instead of replaying old messages.
     */
    private int delivered;

    @Test
    public void play() {
        // Echoes every log line, including Unity messages and report rows, to stdout.
        ShadowLog.stream = System.out;
        // Android: the tester switched the panel on with adb, then the launcher starts the game.
        ShadowSystemProperties.override("debug.telvevio.adtest", "1");
        // setup() drives the activity through create, start and resume, so the UnityPlayer is
        // already in the content view.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        bannerContainer = new FrameLayout(activity);
        ((UnityPlayer) content.getChildAt(0)).addView(bannerContainer);

        // Unity C#: the listener, the test ids and the panel.
        AdmobManager.getInstance().setListener(new UnityListener());
        // Ids go in the same order as setAdTestId(APP, IS, RV, BN) in AdTestViewTest: app id, then
        // the interstitial, rewarded video and banner unit ids.
        AdTestView.setAdTestId("ca-app-pub-3940256099942544~3347511713",
                "ca-app-pub-3940256099942544/1033173712",
                "ca-app-pub-3940256099942544/5224354917",
                "ca-app-pub-3940256099942544/6300978111");
        // With the switch on, the panel is attached and logs InitAdmobSDK and the three Request
        // messages at once. None of them is acted on until run() delivers it.
        AdTestView.startAdTestActivity(activity, RECEIVER);
        // Printed before any looper run, so the labels still show their initial loading text.
        labels("panel opened");
        run("ads loaded");

        // A tap sends a Show message when the panel's readiness flag is set and a Request message
        // otherwise, so the printed labels show which one happened.
        click(R.id.interstitial_ad);
        run("interstitial button tapped");
        click(R.id.reward_video_ad);
        run("rewarded video button tapped");

        // Replacement ids typed into the panel's four fields. The set_ad_id tap saves them and
        // sends InitAdmobSDK, the three Reset messages and then the three Request messages.
        type(R.id.et_set_admob_app_id, "ca-app-pub-1111111111111111~2222222222");
        type(R.id.et_set_admob_interstitial_ad_unit_id, "ca-app-pub-1111111111111111/3333333333");
        type(R.id.et_set_admob_rw_ad_unit_id, "ca-app-pub-1111111111111111/4444444444");
        type(R.id.et_set_admob_banner_ad_unit_id, "ca-app-pub-1111111111111111/5555555555");
        click(R.id.set_ad_id);
        run("set ad id tapped");

        click(R.id.show_mediation_test_suite);
        run("mediation test suite tapped");
        // Prints the last toast, which is the one the mediation suite button shows.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper and delivers Unity's messages until both are quiet, then prints the labels. */
    private void run(String step) {
        // Each pass advances the main looper 200 ms, which covers the panel's 100 ms delayed label
        // updates, then delivers new messages. Delivery can start loads that post more work and
        // more messages, so the loop repeats until a pass finds nothing new.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        } while (deliver());
        labels(step);
    }

    /**
     * Labels are looked up on the activity, so the panel must already be attached to its view
     * tree.
     */
    private void labels(String step) {
        System.out.println("== " + step + ": [" + label(R.id.set_ad_id) + "] [" + label(R.id.interstitial_ad)
                + "] [" + label(R.id.reward_video_ad) + "] [" + label(R.id.show_mediation_test_suite) + "]");
    }

    /** The C# receiver: each message names the AdmobManager method it calls. */
    private boolean deliver() {
        // Entries come back in logging order, and the delivered index marks where the previous
        // call stopped.
        List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("Unity");
        boolean any = delivered < messages.size();
        for (; delivered < messages.size(); delivered++) {
            String message = messages.get(delivered).msg;
            // For "AdTestReceiver.RequestInterstitialAd(x)", method is the text between the dot
            // and the first '(' ("RequestInterstitialAd"), and param runs up to the final
            // character ("x"). "ShowInterstitialAd()" gives an empty param.
            String method = message.substring(RECEIVER.length() + 1, message.indexOf('('));
            String param = message.substring(message.indexOf('(') + 1, message.length() - 1);
            AdmobManager ads = AdmobManager.getInstance();
            switch (method) {
                // The third argument, true, is the consent flag; AdmobManagerTest ties it to
                // opting Vungle in.
                case "InitAdmobSDK": ads.Initialize(activity, param, true); break;
                case "ResetISAdUnitId": ads.setInterstitialAdUnitId(param); break;
                case "ResetRVAdUnitId": ads.setRewardedVideoAdUnitId(param); break;
                case "ResetBannerAdUnitId": ads.setBannerAdUnitId(param); break;
                case "RequestInterstitialAd": ads.RequestInterstitialAd(param); break;
                case "RequestRewardVideoAd": ads.RequestRewardedVideoAd(param); break;
                case "RequestBannerAd": ads.RequestBannerAd(param, bannerContainer, AdSize.BANNER); break;
                case "ShowInterstitialAd":
                    // A show request for an ad that is not ready is answered with the panel's
                    // show-failure callback instead of a show; the four zeros are the show's
                    // report arguments.
                    if (ads.IsInterstitialReady()) ads.ShowInterstitialAd(0, 0, 0, 0);
                    else AdTestView.onShowInterstitialAdFail();
                    break;
                case "ShowRewardVideoAd":
                    if (ads.IsRewardedVideoReady()) ads.ShowRewardedVideoAd(0, 0, 0, 0);
                    else AdTestView.onShowRewardedVideoAdFail();
                    break;
                // Unknown methods are only printed, so a new message name shows up in the output
                // instead of being lost.
                default: System.out.println("no C# handler for " + method);
            }
        }
        // True when this call found at least one undelivered message, which keeps run() looping.
        return any;
    }

    private void click(int id) {
        // performClick runs the button's click listener synchronously, so any messages it logs are
        // in place before run() starts.
        activity.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String label(int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    /** The C# listener: each callback goes to the panel's matching static callback. */
    private static class UnityListener implements IAdListener {
        /**
         * Callbacks with no panel counterpart are left empty; banner and reward results are
         * printed instead.
         */
        public void onInterstitialLoading() { AdTestView.onInterstitialLoading(); }
        public void onInterstitialAdLoaded() { AdTestView.onInterstitialAdLoaded(); }
        public void onInterstitialAdFailedToLoad(int errorCode) { AdTestView.onInterstitialAdFailedToLoad(); }
        public void onInterstitialAdOpened() { AdTestView.onInterstitialShow(); }
        public void onInterstitialAdClose() { AdTestView.onInterstitialClose(); }
        public void onInterstitialAdLeftApplication() { }
        public void onInterstitialAdClicked() { }
        public void onInterstitialAdImpression() { }
        public void onVideoAdLoading() { AdTestView.onVideoAdLoading(); }
        public void onRewardedVideoStarted() { AdTestView.onVideoStarted(); }
        public void onRewardedVideoAdLoaded() { AdTestView.onVideoAdLoaded(); }
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // The panel is told whether a rewarded video is still ready despite this failure, read
            // from AdmobManager at callback time.
            AdTestView.onRewardedVideoAdFailedToLoad(AdmobManager.getInstance().IsRewardedVideoReady());
        }
        public void onRewardedVideoAdOpened() { }
        /**
         * Completion is always passed to the panel as true.
         */
        public void onRewardedVideoCompleted() { AdTestView.onVideoCompleted(true); }
        public void onRewardedVideoAdClosed() { AdTestView.onRewardedVideoClose(); }
        public void onRewardedVideoAdLeftApplication() { }
        public void onRewarded(RewardItem rewardItem) {
            System.out.println("reward: " + rewardItem.getAmount() + " " + rewardItem.getType());
        }
        public void onBannerLoading() { }
        public void onBannerAdLoaded() { System.out.println("banner loaded"); }
        public void onBannerAdFailedToLoad(int errorCode) { System.out.println("banner failed: " + errorCode); }
        public void onBannerAdOpened() { }
        public void onBannerAdClose() { }
        public void onBannerAdImpression() { }
        public void onBannerAdLeftApplication() { }
        public void onBannerAdClicked() { }
    }
}
