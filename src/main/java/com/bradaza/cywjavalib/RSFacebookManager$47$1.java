package com.bradaza.cywjavalib;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class RSFacebookManager$47$1 implements AdListener {
	final RSFacebookManager$47 parent;

	RSFacebookManager$47$1(RSFacebookManager$47 parent) {
		this.parent = parent;
	}
	
	@Override
	public void onError(Ad ad, AdError adError) {
		RSFacebookManager.BannerAdFailedCallBack();
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// The true value is stored before the loaded callback fires, so that callback already sees
		// it.
		RSFacebookManager.access$35(true);
		RSFacebookManager.BannerAdLoadedCallBack();
	}

	@Override
	public void onAdClicked(Ad ad) {
		RSFacebookManager.BannerAdClickedCallBack();
	}
}
