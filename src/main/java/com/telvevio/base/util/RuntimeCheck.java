package com.telvevio.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Main-thread posting and device id lookups shared by the ad plug-in.
 */
public class RuntimeCheck {
    /**
     * Posts the runnable to the main looper after delayMillis.
     */
    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * Settings.Secure.ANDROID_ID, or null when the device has none.
     */
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
