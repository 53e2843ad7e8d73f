// Stand-in for Google Mobile Ads mediation (MediationAdRequest), an ad service not rebuilt here.
package com.google.ads.mediation;

public interface MediationAdRequest {
}
