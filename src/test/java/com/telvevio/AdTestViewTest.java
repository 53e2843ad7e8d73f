/*
 * Tests the ad test panel in AdTestView on top of MainActivity's UnityPlayer. Messages it sends
 * for Unity are read back from the "Unity" log tag. Labels and flags are driven by calling its
 * static callbacks directly, and saved ids are checked in the "save_ad_set" preferences. setUp
 * clears AdTestView's static state and sets the default ids before building the activity. open()
 * turns the system-property switch on and attaches the panel, so tests call it before touching
 * panel views.
 */
package com.telvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telrerix.blast.MainActivity;
import com.telvevio.libadtestforunity.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdTestViewTest {
    /**
     * Default ids given to setAdTestId. The expected messages carry them whenever no usable saved
     * ids exist.
     */
    private static final String APP = "app~1", IS = "app/is", RV = "app/rv", BN = "app/bn";
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // AdTestView keeps its views, flags and activity in static fields: clear them.
        for (Field f : AdTestView.class.getDeclaredFields()) {
            // Final fields are skipped because reflection cannot set static finals. Booleans
            // become false, other non-String references become null, and Strings keep their
            // values.
            if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
            f.setAccessible(true);
            if (f.getType() == boolean.class) f.set(null, false);
            else if (f.getType() != String.class) f.set(null, null);
        }
        // The ids are set after the reset so the cleared state cannot wipe them, and before any
        // panel opens.
        AdTestView.setAdTestId(APP, IS, RV, BN);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ViewGroup player() {
        // The UnityPlayer is the content view's first child and the panel is added to it, so its
        // child count shows whether the panel opened.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void open() {
        ShadowSystemProperties.override("debug.telvevio.adtest", "1");
        // "Receiver" prefixes every logged message, as in "Receiver.InitAdmobSDK(app~1)".
        AdTestView.startAdTestActivity(activity, "Receiver");
    }

    private List<String> unity() {
        // ShadowLog keeps entries until it is cleared, so tests call ShadowLog.clear() to look
        // only at messages from later steps.
        return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private Button button(int id) {
        // The search is limited to the player, so it finds only panel views and returns null
        // before open().
        return player().findViewById(id);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("save_ad_set", Context.MODE_PRIVATE);
    }

    /**
     * Advances the main looper clock by ms and runs the tasks that come due, such as the delayed
     * label changes.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void assertInitAndRequests(String app, String is, String rv, String bn) {
        // The order is part of the check: InitAdmobSDK first, then the interstitial, rewarded
        // video and banner requests.
        assertEquals(Arrays.asList("Receiver.InitAdmobSDK(" + app + ")", "Receiver.RequestInterstitialAd(" + is + ")",
                "Receiver.RequestRewardVideoAd(" + rv + ")", "Receiver.RequestBannerAd(" + bn + ")"), unity());
    }

    @Test
    public void switchOffAddsNothing() {
        // With no property override the switch reads as off, so no panel is added and no message
        // is sent.
        AdTestView.startAdTestActivity(activity, "Receiver");
        assertEquals(0, player().getChildCount());
        assertTrue(unity().isEmpty());
    }

    @Test
    public void opensPortraitPanelOnPlayerAndSendsInitAndRequests() {
        open();
        assertEquals(1, player().getChildCount());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) player().getChildAt(0)).getOrientation());
        assertInitAndRequests(APP, IS, RV, BN);
        // Both ad buttons start in their loading state because requests were just sent.
        assertEquals("Loading interstitial…", button(R.id.interstitial_ad).getText().toString());
        assertEquals("Loading rewarded video…", button(R.id.reward_video_ad).getText().toString());
    }

    @Test
    public void landscapeOrientationPicksLandscapeLayout() {
        // With landscape requested on the activity, the panel root is expected to be a horizontal
        // LinearLayout.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        open();
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) player().getChildAt(0)).getOrientation());
    }

    @Test
    public void savedIdsWinOnlyWithNonEmptyAppId() {
        // An empty saved app id makes the panel ignore every saved id, the saved interstitial id
        // included, and fall back to the defaults.
        prefs().edit().putString(AdTestView.KEY_ADMOB_APP_ID, "")
                .putString(AdTestView.KEY_ADMOB_INTERSTITIAL_AD_UNIT_ID, "s/is").commit();
        open();
        assertInitAndRequests(APP, IS, RV, BN);

        // Cleared so that only the second open's messages are compared.
        ShadowLog.clear();
        // The app id is now non-empty, so the saved interstitial id from the first commit and the
        // two new ids are all used.
        prefs().edit().putString(AdTestView.KEY_ADMOB_APP_ID, "s~1")
                .putString(AdTestView.KEY_ADMOB_RW_AD_UNIT_ID, "s/rv")
                .putString(AdTestView.KEY_ADMOB_BANNER_AD_UNIT_ID, "s/bn").commit();
        open();
        assertInitAndRequests("s~1", "s/is", "s/rv", "s/bn");
    }

    @Test
    public void setAdIdSavesFieldsAndResendsInOrder() {
        open();
        ((EditText) player().findViewById(R.id.et_set_admob_app_id)).setText("n~1");
        ((EditText) player().findViewById(R.id.et_set_admob_interstitial_ad_unit_id)).setText("n/is");
        ((EditText) player().findViewById(R.id.et_set_admob_rw_ad_unit_id)).setText("n/rv");
        ((EditText) player().findViewById(R.id.et_set_admob_banner_ad_unit_id)).setText("n/bn");
        // Cleared after typing, so only the messages from the tap are compared.
        ShadowLog.clear();
        button(R.id.set_ad_id).performClick();

        assertEquals("n~1", prefs().getString(AdTestView.KEY_ADMOB_APP_ID, null));
        assertEquals("n/is", prefs().getString(AdTestView.KEY_ADMOB_INTERSTITIAL_AD_UNIT_ID, null));
        assertEquals("n/rv", prefs().getString(AdTestView.KEY_ADMOB_RW_AD_UNIT_ID, null));
        assertEquals("n/bn", prefs().getString(AdTestView.KEY_ADMOB_BANNER_AD_UNIT_ID, null));
        // Expected order: init, the three resets, then the three requests, each carrying the typed
        // value.
        assertEquals(Arrays.asList("Receiver.InitAdmobSDK(n~1)", "Receiver.ResetISAdUnitId(n/is)",
                "Receiver.ResetRVAdUnitId(n/rv)", "Receiver.ResetBannerAdUnitId(n/bn)",
                "Receiver.RequestInterstitialAd(n/is)", "Receiver.RequestRewardVideoAd(n/rv)",
                "Receiver.RequestBannerAd(n/bn)"), unity());
    }

    @Test
    public void adButtonsRequestUntilLoadedThenShow() {
        open();
        ShadowLog.clear();
        // Before any load callback, both taps request again. The loaded callbacks set the flags
        // immediately, with no looper run, so the next taps send show messages with empty
        // parentheses.
        button(R.id.interstitial_ad).performClick();
        button(R.id.reward_video_ad).performClick();
        AdTestView.onInterstitialAdLoaded();
        AdTestView.onVideoAdLoaded();
        button(R.id.interstitial_ad).performClick();
        button(R.id.reward_video_ad).performClick();
        assertEquals(Arrays.asList("Receiver.RequestInterstitialAd(" + IS + ")", "Receiver.RequestRewardVideoAd(" + RV + ")",
                "Receiver.ShowInterstitialAd()", "Receiver.ShowRewardVideoAd()"), unity());
    }

    @Test
    public void mediationSuiteButtonUsesCurrentAppId() {
        open();
        button(R.id.show_mediation_test_suite).performClick();
        // The toast carries the app id currently in use, here the default APP.
        assertEquals("Mediation test suite: " + APP, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void labelsChangeOnlyAfterDelay() {
        open();
        AdTestView.onInterstitialAdLoaded();
        // The label change is posted with a 100 ms delay: the label is unchanged at 99 ms and
        // updated at 100 ms.
        idle(99);
        assertEquals("Loading interstitial…", button(R.id.interstitial_ad).getText().toString());
        idle(1);
        assertEquals("Show interstitial", button(R.id.interstitial_ad).getText().toString());
    }

    @Test
    public void readinessCallbacksSetLabelsAndFlags() {
        open();
        AdTestView.onInterstitialAdLoaded();
        AdTestView.onVideoAdLoaded();
        idle(100);
        // IsInterstitialReady(false) undoes the earlier loaded state.
        // onRewardedVideoAdFailedToLoad(true) keeps the video showable because one is still ready.
        AdTestView.IsInterstitialReady(false);
        AdTestView.onRewardedVideoAdFailedToLoad(true);
        idle(100);
        assertEquals("Load interstitial", button(R.id.interstitial_ad).getText().toString());
        assertEquals("Show rewarded video", button(R.id.reward_video_ad).getText().toString());

        ShadowLog.clear();
        button(R.id.interstitial_ad).performClick();
        button(R.id.reward_video_ad).performClick();
        // Clicks follow the same state as the labels: the interstitial button requests and the
        // video button shows.
        assertEquals(Arrays.asList("Receiver.RequestInterstitialAd(" + IS + ")", "Receiver.ShowRewardVideoAd()"), unity());
    }

    @Test
    public void callbacksBeforePanelSetFlagsOnly() {
        // With no panel yet, these calls can only set the flags. The two show-failure calls are
        // expected to leave both flags set.
        AdTestView.onInterstitialAdLoaded();
        AdTestView.onVideoAdLoaded();
        AdTestView.IsInterstitialReady(true);
        AdTestView.onRewardedVideoAdFailedToLoad(true);
        AdTestView.onShowInterstitialAdFail();
        AdTestView.onShowRewardedVideoAdFail();
        // Any delayed work from these calls runs here, before the panel exists.
        idle(200);

        // The panel built afterwards uses the stored flags, so both taps send show messages.
        open();
        ShadowLog.clear();
        button(R.id.interstitial_ad).performClick();
        button(R.id.reward_video_ad).performClick();
        assertEquals(Arrays.asList("Receiver.ShowInterstitialAd()", "Receiver.ShowRewardVideoAd()"), unity());
    }
}
