/*
 * Tests AdmobManager through its public calls under Robolectric. Every IAdListener callback is
 * recorded by name through a dynamic proxy, and the report rows the manager logs under the
 * "TelvevioSDK" tag are parsed. setUp nulls the manager singleton and the cached rewarded video ad
 * in MobileAds so each test starts fresh, then attaches the recorder. Most tests call Initialize
 * before requesting ads. Network state is faked through the ConnectivityManager shadow, and the
 * main looper is run by hand, so load results arrive only at idle().
 */
package com.telvevio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.telrerix.blast.MainActivity;
import com.telvevio.ad.utils.LogUtil;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AdmobManagerTest {
    /**
     * Names of listener methods, in call order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The last RewardItem passed to any callback.
     */
    private RewardItem reward;
    private Activity activity;
    private AdmobManager ads;

    @Before
    public void setUp() throws Exception {
        // Both are private statics that would otherwise carry a manager and its rewarded video ad
        // from one test into the next.
        reset(AdmobManager.class, "s_instance");
        reset(MobileAds.class, "sRewardedVideoAd");
        // Debug logging and Vungle consent also persist statically, so both are put back before
        // each test.
        LogUtil.setDebugModel(false);
        VungleConsent.updateConsentStatus(null, null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ads = AdmobManager.getInstance();
        ads.setListener((IAdListener) Proxy.newProxyInstance(IAdListener.class.getClassLoader(),
                new Class<?>[] {IAdListener.class}, (proxy, method, args) -> {
                    // Every callback is recorded. args is null for no-argument methods, hence the
                    // check before reading args[0].
                    events.add(method.getName());
                    if (args != null && args[0] instanceof RewardItem) reward = (RewardItem) args[0];
                    return null;
                }));
    }

    private static void reset(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now. Load results and retries in these tests
        // arrive this way.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // The active network is either connected Wi-Fi or none; with none, NetUtil.getNetworkState
        // returns -1.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** Report rows of one ad type and action, each parsed from "table key=value&...". */
    private static List<Map<String, String>> rows(int scene, int action) {
        // A message "telvevio_ads scene=1&action=8" becomes {table=telvevio_ads, scene=1,
        // action=8}. Rows keep logging order, and scene and action are compared as strings.
        List<Map<String, String>> rows = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TelvevioSDK")) {
            Map<String, String> row = new HashMap<>();
            row.put("table", item.msg.substring(0, item.msg.indexOf(' ')));
            for (String pair : item.msg.substring(item.msg.indexOf(' ') + 1).split("&")) {
                row.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            if (row.get("scene").equals("" + scene) && row.get("action").equals("" + action)) rows.add(row);
        }
        return rows;
    }

    @Test
    public void initializeTurnsDebugLogOnFromMetaDataAndOptsInVungle() {
        // Sets the SET_LOG meta-data flag in the app's package info before Initialize reads it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean(AdmobManager.SET_LOG, true);
        ads.Initialize(activity, "app", true);
        assertTrue(LogUtil.isDebugModel());
        // A true consent flag opts Vungle in.
        assertEquals(Vungle.Consent.OPTED_IN, VungleConsent.getCurrentVungleConsent());
    }

    @Test
    public void initializeKeepsDebugLogOffAndOptsOutVungleWithoutConsent() {
        // Without the meta-data, logging stays off, and a false consent flag opts Vungle out.
        ads.Initialize(activity, "app", false);
        assertFalse(LogUtil.isDebugModel());
        assertEquals(Vungle.Consent.OPTED_OUT, VungleConsent.getCurrentVungleConsent());
    }

    @Test
    public void interstitialLoadsShowsAndReloadsAfterClose() {
        ads.Initialize(activity, "app", true);
        ads.RequestInterstitialAd("is");
        idle();
        assertTrue(ads.IsInterstitialReady());
        // The arguments 3, 4, 5, 0 go into the show report, and the first appears as scene1 in the
        // first action-1 row. Readiness drops at once, before the looper runs.
        ads.ShowInterstitialAd(3, 4, 5, 0);
        assertFalse(ads.IsInterstitialReady());
        // Running the looper opens and closes the ad and reloads it. That leaves two action-8 rows
        // and the ad ready again.
        idle();
        assertEquals(2, rows(1, 8).size());
        assertEquals("3", rows(1, 1).get(0).get("scene1"));
        assertTrue(ads.IsInterstitialReady());
        assertEquals(List.of("onInterstitialLoading", "onInterstitialAdLoaded", "onInterstitialAdOpened",
                "onInterstitialAdClose", "onInterstitialLoading", "onInterstitialAdLoaded"), events);
    }

    @Test
    public void interstitialRequestWhileLoadingOrLoadedIsReported() {
        ads.Initialize(activity, "app", true);
        ads.RequestInterstitialAd("is");
        // The second request, made before idle(), gives one action-106 row. The request after
        // loading gives one action-105 row, and neither adds a second action-8 row.
        ads.RequestInterstitialAd("is");
        assertEquals(1, rows(1, 106).size());
        idle();
        ads.RequestInterstitialAd("is");
        assertEquals(1, rows(1, 105).size());
        assertEquals(1, rows(1, 8).size());
    }

    @Test
    public void interstitialRetriesThreeTimesAndSuccessRestoresTheBudget() {
        ads.Initialize(activity, "app", true);
        setNetwork(false);
        ads.RequestInterstitialAd("is");
        // Offline, one request is expected to produce four action-104 rows, the first with failure
        // 2: the first try plus three retries, all run by idle().
        idle();
        assertEquals(4, rows(1, 104).size());
        assertEquals("2", rows(1, 104).get(0).get("failure"));
        setNetwork(true);
        // Back online, the request loads, and this success is expected to refill the retry budget.
        // The reload after the offline show then fails four more times, for eight rows in all.
        ads.RequestInterstitialAd("is");
        idle();
        setNetwork(false);
        ads.ShowInterstitialAd(0, 0, 0, 0);
        idle();
        assertEquals(8, rows(1, 104).size());
    }

    @Test
    public void interstitialInvalidRequestReportsFailure4() {
        ads.Initialize(activity, "app", true);
        // An empty unit id is expected to fail with failure 4.
        ads.RequestInterstitialAd("");
        idle();
        assertEquals("4", rows(1, 104).get(0).get("failure"));
    }

    @Test
    public void rewardedVideoLoadsShowsRewardsAndReloadsAfterClose() {
        ads.Initialize(activity, "app", true);
        ads.RequestRewardedVideoAd("rv");
        idle();
        assertTrue(ads.IsRewardedVideoReady());
        ads.ShowRewardedVideoAd(0, 0, 0, 0);
        idle();
        // The reward has amount 1. The two scene-5 action-8 rows come from the first load and the
        // reload after close.
        assertEquals(1, reward.getAmount());
        assertEquals(2, rows(5, 8).size());
        assertTrue(ads.IsRewardedVideoReady());
    }

    @Test
    public void rewardedShowWhileNotReadyReportsWhetherALoadIsInFlight() {
        ads.Initialize(activity, "app", true);
        // No load was requested, and the two shows run back to back with no looper run. The first
        // row is expected to carry reserve2 2 and the second reserve2 1.
        ads.ShowRewardedVideoAd(0, 0, 0, 0);
        ads.ShowRewardedVideoAd(0, 0, 0, 0);
        assertEquals("2", rows(5, 10).get(0).get("reserve2"));
        assertEquals("1", rows(5, 10).get(1).get("reserve2"));
    }

    @Test
    public void bannerReplacesContainerContentAndReportsItsLoad() {
        ads.Initialize(activity, "app", true);
        FrameLayout container = new FrameLayout(activity);
        // A placeholder child that the banner must replace.
        container.addView(new TextView(activity));
        ads.RequestBannerAd("banner", container, AdSize.BANNER);
        idle();
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        // The only callback expected is onBannerAdLoaded.
        assertEquals(List.of("onBannerAdLoaded"), events);
    }

    @Test
    public void bannerWithoutContainerDoesNothing() {
        ads.Initialize(activity, "app", true);
        // A null container is expected to produce no callbacks at all.
        ads.RequestBannerAd("banner", null, AdSize.BANNER);
        idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void reportRowNamesSourceTableAndNetwork() {
        ads.Initialize(activity, "app", true);
        setNetwork(true);
        // The upper-case adapter class name still maps to ad_source 1, so the match is expected to
        // ignore case, and an unknown class maps to 0. The network column carries the type of the
        // faked Wi-Fi network.
        ads.reportAdmobAd("COM.GOOGLE.ADS.MEDIATION.ADMOB.ADMOBADAPTER", 1, 103, true, 0, false, 0, 0, 0, 0);
        ads.reportAdmobAd("com.example.Unknown", 1, 104, true, 0, false, 0, 0, 0, 0);
        Map<String, String> row = rows(1, 103).get(0);
        assertEquals("1", row.get("ad_source"));
        assertEquals("telvevio_ads", row.get("table"));
        assertEquals("" + ConnectivityManager.TYPE_WIFI, row.get("network"));
        assertEquals("0", rows(1, 104).get(0).get("ad_source"));
    }

    @Test
    public void requestRowMeasuresTheGapSinceThePreviousRequest() throws Exception {
        ads.Initialize(activity, "app", true);
        ads.RequestInterstitialAd("is");
        Thread.sleep(100);
        ads.RequestInterstitialAd("is");
        // The first request has no predecessor and reports 0. After the 100 ms sleep, the second
        // reports the gap in milliseconds, with loose bounds to absorb scheduling.
        assertEquals("0", rows(1, 101).get(0).get("reserve1"));
        int gap = Integer.parseInt(rows(1, 101).get(1).get("reserve1"));
        assertTrue("gap " + gap, gap >= 90 && gap < 60_000);
    }

    @Test
    public void networkChangeReRequestsKnownUnitsAfterTheFirstBroadcast() {
        ads.Initialize(activity, "app", true);
        setNetwork(false);
        ads.RequestInterstitialAd("is");
        ads.RequestRewardedVideoAd("rv");
        idle();
        setNetwork(true);
        events.clear();
        // The first broadcast after Initialize produces no callbacks. The second, with the network
        // back, re-requests both known units, and both load.
        activity.getApplicationContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(events.isEmpty());
        activity.getApplicationContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(ads.IsInterstitialReady());
        assertTrue(ads.IsRewardedVideoReady());
        setNetwork(false);
        // Offline, a further broadcast is expected to add no request rows for either ad type.
        int requests = rows(1, 101).size() + rows(5, 101).size();
        activity.getApplicationContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(requests, rows(1, 101).size() + rows(5, 101).size());
    }

    @Test
    public void testDeviceIsUpperCaseMd5OfAndroidId() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        // The expected value is the upper-case hex MD5 of "abc". An empty or null ANDROID_ID gives
        // an empty string instead of a hash.
        assertEquals("90DAD17FCFF9DC007EECF3757E79146E", AdmobManager.getTestDevice(activity));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        assertEquals("", AdmobManager.getTestDevice(activity));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals("", AdmobManager.getTestDevice(activity));
    }

    @Test
    public void deviceAdIdIsToasted() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        AdmobManager.getDeviceAdId(activity);
        // The toast arrives asynchronously, so the loop polls up to 1000 times at 10 ms each,
        // about 10 seconds, running the looper every time.
        for (int i = 0; i < 1000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        // The expected text is the name-based UUID of the ANDROID_ID's UTF-8 bytes.
        assertEquals(UUID.nameUUIDFromBytes("abc".getBytes("UTF-8")).toString(),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifecycleReachesRewardedVideoBeforeAndAfterInitialize() {
        // Before Initialize, the lifecycle calls are expected to log nothing under
        // "RewardedVideoAd". After it, each call logs its own name in order.
        ads.onResume(activity);
        ads.onPaused(activity);
        ads.onDestroy(activity);
        assertTrue(ShadowLog.getLogsForTag("RewardedVideoAd").isEmpty());
        ads.Initialize(activity, "app", true);
        ads.onResume(activity);
        ads.onPaused(activity);
        ads.onDestroy(activity);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RewardedVideoAd")) logged.add(item.msg);
        assertEquals(List.of("resume", "pause", "destroy"), logged);
    }
}
