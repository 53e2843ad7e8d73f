/*
 * Tests ApplovinInterstitial, FBCustomInterstitial and IronsourceInterstitial as
 * CustomEventInterstitial adapters. Each test requests an ad with a recording listener, runs the
 * main looper so the load result arrives, then shows it. The Recorder's event list shows which
 * mediation callbacks fired and in what order. The static ApplovinInterstitial init flag is
 * cleared before each test because it outlives adapter instances.
 */
package com.telvevio.ad.Interstitial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdaptersTest {
    private Activity activity;
    /**
     * Shared listener for the tests that check a single adapter.
     */
    private final Recorder mediation = new Recorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplovinInterstitial.isInitApplovin = false;
    }

    @Test
    public void eachAdapterLoadsThenPresentsAndDismisses() {
        for (CustomEventInterstitial adapter : Arrays.asList(new ApplovinInterstitial(),
                new FBCustomInterstitial(), new IronsourceInterstitial())) {
            Recorder listener = new Recorder();
            request(adapter, listener, "placement");
            adapter.showInterstitial();
            idle();
            // The simple class name ties a failure to its adapter. Each adapter is expected to
            // report received, present and dismiss.
            assertEquals(adapter.getClass().getSimpleName(),
                    Arrays.asList("received", "present", "dismiss"), listener.events);
        }
    }

    @Test
    public void appLovinShowsNothingBeforeLoadOrAfterDestroy() {
        ApplovinInterstitial adapter = new ApplovinInterstitial();
        // An empty server parameter still loads here: one received event follows idle().
        adapter.requestInterstitialAd(mediation, activity, "label", "", null, null);
        adapter.showInterstitial(); // before the ad arrives
        idle();
        adapter.destroy();
        adapter.showInterstitial();
        adapter.requestInterstitialAd(mediation, activity, "label", "", null, null);
        adapter.destroy(); // while the load is pending
        idle();
        // Only the first load reaches the listener. Showing before the ad arrives, showing after
        // destroy, and destroying while the second load is pending all add nothing.
        assertEquals(Arrays.asList("received"), mediation.events);
    }

    @Test
    public void facebookReportsToTheLatestRequestsListener() {
        FBCustomInterstitial adapter = new FBCustomInterstitial();
        request(adapter, new Recorder(), "placement");
        // The second request replaces the listener. The first Recorder is not checked, and the
        // later events must reach mediation.
        request(adapter, mediation, "placement");
        adapter.showInterstitial();
        idle();
        assertEquals(Arrays.asList("received", "present", "dismiss"), mediation.events);
    }

    @Test
    public void facebookWithEmptyServerParameterLoadsNothing() {
        FBCustomInterstitial adapter = new FBCustomInterstitial();
        request(adapter, mediation, "");
        adapter.showInterstitial();
        idle();
        // An empty server parameter yields no events at all, not even failed.
        assertEquals(Arrays.asList(), mediation.events);
    }

    @Test
    public void facebookShowsNothingAfterDestroy() {
        FBCustomInterstitial adapter = new FBCustomInterstitial();
        request(adapter, mediation, "placement");
        // Destroy after the ad was received makes the following show add nothing.
        adapter.destroy();
        adapter.showInterstitial();
        idle();
        assertEquals(Arrays.asList("received"), mediation.events);
    }

    @Test
    public void ironSourceShowsNothingWithoutItsOwnRequest() {
        request(new IronsourceInterstitial(), mediation, "");
        // A fresh instance that made no request of its own shows nothing, even though the first
        // instance received an ad.
        new IronsourceInterstitial().showInterstitial();
        idle();
        assertEquals(Arrays.asList("received"), mediation.events);
    }

    private void request(CustomEventInterstitial adapter, Recorder listener, String serverParameter) {
        // The last two arguments are null. idle() runs the load, so received or failed is recorded
        // before this returns.
        adapter.requestInterstitialAd(listener, activity, "label", serverParameter, null, null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Appends a fixed name per callback, in call order.
     */
    private static class Recorder implements CustomEventInterstitialListener {
        final List<String> events = new ArrayList<>();

        @Override public void onReceivedAd() { events.add("received"); }
        @Override public void onFailedToReceiveAd() { events.add("failed"); }
        @Override public void onPresentScreen() { events.add("present"); }
        @Override public void onDismissScreen() { events.add("dismiss"); }
    }
}
