/*
 * Checks that CJavaBridge.setAdmobConsentStatus, which takes no context, writes PERSONALIZED for
 * true and NON_PERSONALIZED for false under "status" in the private "consent" preferences.
 */
package com.telvevio;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.telrerix.blast.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CJavaBridgeTest {
    @Test
    public void consentStatusFollowsTheFlag() {
        // The activity is built first so the app and its preferences exist when the bridge writes.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CJavaBridge.setAdmobConsentStatus(true);
        assertEquals("PERSONALIZED", status(activity));
        CJavaBridge.setAdmobConsentStatus(false);
        assertEquals("NON_PERSONALIZED", status(activity));
    }

    private static String status(Context context) {
        // Returns null if the bridge never wrote the key.
        return context.getSharedPreferences("consent", Context.MODE_PRIVATE).getString("status", null);
    }
}
