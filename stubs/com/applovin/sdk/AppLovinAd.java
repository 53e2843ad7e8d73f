// Stand-in for the AppLovin SDK (AppLovinAd), an ad service that is not rebuilt here.
package com.applovin.sdk;

/**
 * One ad served by the stand-in ad service.
 */
public class AppLovinAd {
}
