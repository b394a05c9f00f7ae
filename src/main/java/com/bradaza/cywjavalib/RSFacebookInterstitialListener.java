/*
 * Relays Facebook interstitial events to RSFacebookManager and logs each under the tag "facebook".
 * A load shows the ad at once and then signals the manager. Dismissal destroys the stored ad
 * before the dismissed callback, and display is only logged.
 */
package com.bradaza.cywjavalib;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class RSFacebookInterstitialListener implements InterstitialAdListener {
	final RSFacebookInterstitialLoader parent;

	RSFacebookInterstitialListener(RSFacebookInterstitialLoader parent) {
		this.parent = parent;
	}
	
	@Override
	public void onError(Ad ad, AdError adError) {
		// The SDK's numeric error code is logged before failure is reported.
		Log.d("facebook", "onError" + adError.getErrorCode());
		
		RSFacebookManager.InterstitialAdFailedCallBack();
	}

	@Override
	public void onAdLoaded(Ad ad) {
		Log.d("facebook", "onAdLoaded");
		// The ad is shown before the loaded callback runs, so it is already on screen when the
		// manager hears of the load.
		RSFacebookManager.GetInterstitialAd().show();
		RSFacebookManager.InterstitialAdLoadedCallBack();
	}

	@Override
	public void onAdClicked(Ad ad) {
		Log.d("facebook", "onAdClicked");
		RSFacebookManager.InterstitialAdClickedCallBack();
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		Log.d("facebook", "onInterstitialDisplayed");
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		Log.d("facebook", "onInterstitialDismissed");
		
		// Destroyed on dismiss; every run of RSFacebookInterstitialLoader builds a new InterstitialAd, so
		// this one is never reused.
		if(RSFacebookManager.GetInterstitialAd() != null)
			RSFacebookManager.GetInterstitialAd().destroy();
		
		RSFacebookManager.InterstitialAdDismissedCallBack();
	}	
}
