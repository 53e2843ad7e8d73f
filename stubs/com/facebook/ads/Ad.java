// Stand-in for Facebook Audience Network (Ad), an ad service that is not rebuilt here.
package com.facebook.ads;

public interface Ad {
}
