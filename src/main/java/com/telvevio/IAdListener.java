/*
 * Callback contract an ad provider reports through for interstitial, rewarded video and banner
 * ads. Each format has loading, loaded, failed-to-load with an int error code, opened, closed,
 * left-application and, where declared, click or impression events. Rewarded video also reports
 * start, completion and the RewardItem earned.
 */
package com.telvevio;

import com.google.android.gms.ads.reward.RewardItem;

public interface IAdListener {
	  public void onInterstitialLoading();
	  public void onInterstitialAdLoaded() ;
	    public void onInterstitialAdFailedToLoad(int errorCode) ;
	    public void onInterstitialAdOpened() ;
	    public void onInterstitialAdClose() ;
	    public void onInterstitialAdLeftApplication() ;
	    public void onInterstitialAdClicked() ;
	    public void onInterstitialAdImpression();
	    // video ads
	    public void onVideoAdLoading();
	    public void onRewardedVideoStarted();
	    public void onRewardedVideoAdLoaded() ;
	    public void onRewardedVideoAdFailedToLoad(int errorCode) ;
	    public void onRewardedVideoAdOpened();
	    public void onRewardedVideoCompleted() ;
	    public void onRewardedVideoAdClosed();
	    public void onRewardedVideoAdLeftApplication();
	    public void onRewarded(RewardItem rewardItem);
	    // banner ads
	    public void onBannerLoading();
	    public void onBannerAdLoaded();
	    public void onBannerAdFailedToLoad(int errorCode);
	    public void onBannerAdOpened();
	    public void onBannerAdClose();
	    public void onBannerAdImpression();
	    public void onBannerAdLeftApplication();
	    public void onBannerAdClicked();
}
