/*
 * Contract for an ad provider driven by an activity. It is created with an app id and test flag,
 * given a listener and prepared, then asked whether it can show an ad type and to show it.
 * Activity lifecycle, back-press and activity-result events are passed through to it.
 */
package com.telvevio;

import android.app.Activity;
import android.content.Intent;

public interface IAds {
	public static int AD_TYPE_REWARDEDVIDEOAD = 1;
	public static int AD_TYPE_INTERSTITIAL = 2;
	void onCreate(Activity activity,String appid,boolean isTest);//参数:Activity，应用id、是否为测试广告
	void setListener(IAdListener listener);
	void prepare();
	boolean canShow(int adType);//参数:广告加载的类型(视频广告:AD_TYPE_REWARDEDVIDEOAD;插屏广告:AD_TYPE_INTERSTITIAL)
	boolean show(int adType,int paramsId);//参数:广告加载的类型(视频广告:AD_TYPE_REWARDEDVIDEOAD;插屏广告:AD_TYPE_INTERSTITIAL) 、广告位置参数
	 void onPaused(Activity activity);
	 void onResume(Activity activity);
	 void onDestroy(Activity activity);
	 void onStart(Activity activity);
	 void onStop(Activity activity);
	 boolean onBackPressed();
	 boolean activityResult(int requestCode, int resultCode, Intent data);
}
