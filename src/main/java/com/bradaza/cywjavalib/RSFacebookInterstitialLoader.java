/*
 * Loads a new Audience Network interstitial when RSFacebookManager reports the interstitial
 * initialized. It creates the ad on the CYWUtil context for the manager's placement id, stores it
 * in the manager, and starts loading it.
 */
package com.bradaza.cywjavalib;

import android.util.Log;

import com.facebook.ads.InterstitialAd;

class RSFacebookInterstitialLoader implements Runnable {
	
	@Override
	public void run() {
		if(RSFacebookManager.IsInterstitialAdInitialized())
		{
			Log.d("facebook", "ShowFBInterstitial : " + RSFacebookManager.GetPlacementID());
			
			RSFacebookManager.SetInterstitialAd(new InterstitialAd(CYWUtil.GetInstance().GetContext(), RSFacebookManager.GetPlacementID()));
			
			// Set the listener before loadAd, because loading reports its outcome, onAdLoaded or
			// onError, to this listener.
			RSFacebookManager.GetInterstitialAd().setAdListener(new RSFacebookInterstitialListener(this));
			RSFacebookManager.GetInterstitialAd().loadAd();
			
			Log.d("facebook", "loadAd");
		}
	}
}
