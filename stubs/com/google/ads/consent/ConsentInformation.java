// Stand-in for the consent SDK (ConsentInformation), an ad service that is not rebuilt here.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the consent status in the app's shared preferences "consent", key "status".
 */
public class ConsentInformation {
    private final SharedPreferences mPreferences;

    private ConsentInformation(Context context) {
        mPreferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void setConsentStatus(ConsentStatus status) {
        mPreferences.edit().putString("status", status.name()).apply();
    }
}
