/*
 * Passes banner ad events from the Facebook SDK to RSFacebookManager: an error reports failure, a
 * load records the banner as loaded and signals it, and a click is reported.
 */
package com.bradaza.cywjavalib;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class RSFacebookBannerListener implements AdListener {
	final RSFacebookBannerLoader parent;

	RSFacebookBannerListener(RSFacebookBannerLoader parent) {
		this.parent = parent;
	}
	
	@Override
	public void onError(Ad ad, AdError adError) {
		RSFacebookManager.BannerAdFailedCallBack();
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// The flag is set before the loaded callback, so it is already true when that callback
		// runs.
		RSFacebookManager.SetBannerAdLoaded(true);
		RSFacebookManager.BannerAdLoadedCallBack();
	}

	@Override
	public void onAdClicked(Ad ad) {
		RSFacebookManager.BannerAdClickedCallBack();
	}
}
