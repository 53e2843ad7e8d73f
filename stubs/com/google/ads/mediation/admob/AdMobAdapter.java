// Stand-in for Google Mobile Ads' AdMob mediation adapter (AdMobAdapter); only its class is used.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
