package com.applovin.adview;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for AppLovin's interstitial ad: a plain ad dialog over the activity, once the SDK is
 * initialised.
 */
public class AppLovinInterstitialAd {
	public static void show(Activity activity) {
		if (!AppLovinSdk.isInitialized()) {
			Log.w("AppLovinInterstitialAd", "SDK not initialized, no ad");
			return;
		}
		new AlertDialog.Builder(activity).setTitle("Ad").setMessage("AppLovin interstitial").setNegativeButton("Close", null).show();
	}
}
