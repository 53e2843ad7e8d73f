package com.telvevio.base.util;

import android.content.Context;

/**
 * The ad test switch, a system property set with
 * {@code adb shell setprop debug.telvevio.adtest 1}.
 */
public class SystemProperty {
    public static final String KEY_AD_TEST = "debug.telvevio.adtest";

    /**
     * True when the property is "1" or "true"; false when unset or unreadable.
     */
    public static boolean isOpenAdTest(Context context) {
        String value = get(KEY_AD_TEST);
        return "1".equals(value) || "true".equals(value);
    }

    /**
     * android.os.SystemProperties is hidden from apps, so it is read by reflection.
     */
    private static String get(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
