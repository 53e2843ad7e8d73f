// Stand-in for the consent SDK (ConsentStatus), an ad service that is not rebuilt here.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED
}
