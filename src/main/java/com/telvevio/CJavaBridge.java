/*
 * Lets the Unity side set the ad consent status for the current Unity activity.
 */
package com.telvevio;

import android.util.Log;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.unity3d.player.UnityPlayer;

public class CJavaBridge {
	private static boolean isFirstNet=true;
	
	public CJavaBridge() {
	}


	/**
	 * Uses UnityPlayer.currentActivity as the context. True gives PERSONALIZED; false gives
	 * NON_PERSONALIZED.
	 */
	public static void setAdmobConsentStatus(boolean isPersonalized) {
		Log.d("CJavaBridge", "setAdmobConsentStatu "+isPersonalized);
		if (isPersonalized) {
			ConsentInformation.getInstance(UnityPlayer.currentActivity).setConsentStatus(ConsentStatus.PERSONALIZED);
		} else {
			ConsentInformation.getInstance(UnityPlayer.currentActivity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
		}
	}
}
