package com.bradaza.cywjavalib;

import android.util.Log;

import com.facebook.ads.InterstitialAd;

class RSFacebookManager$51 implements Runnable {
	
	@Override
	public void run() {
		// Nothing is built or loaded unless this check passes; each pass replaces the stored
		// interstitial.
		if(RSFacebookManager.access$44())
		{
			Log.d("facebook", "ShowFBInterstitial : " + RSFacebookManager.access$42());
			
			RSFacebookManager.access$45(new InterstitialAd(CYWUtil.GetInstance().GetContext(), RSFacebookManager.access$42()));
			
			RSFacebookManager.access$46().setAdListener(new RSFacebookManager$51$1(this));
			RSFacebookManager.access$46().loadAd();
			
			Log.d("facebook", "loadAd");
		}
	}
}
