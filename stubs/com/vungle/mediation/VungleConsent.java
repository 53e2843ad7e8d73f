// Stand-in for Vungle's mediation adapter (VungleConsent), an ad service that is not rebuilt here.
package com.vungle.mediation;

import com.vungle.warren.Vungle;

public class VungleConsent {
    private static Vungle.Consent sConsent;

    public static void updateConsentStatus(Vungle.Consent consent, String consentMessageVersion) {
        sConsent = consent;
    }

    public static Vungle.Consent getCurrentVungleConsent() {
        return sConsent;
    }
}
