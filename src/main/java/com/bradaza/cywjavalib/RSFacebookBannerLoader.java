/*
 * Builds a Facebook banner and starts loading it when run, on whatever thread the caller uses. It
 * sizes a layout to the screen width and stores a new AdView for the placement in
 * RSFacebookManager. It then attaches a listener, so load results reach the manager.
 */
package com.bradaza.cywjavalib;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

class RSFacebookBannerLoader implements Runnable {
	private final String placementId;
	
	RSFacebookBannerLoader(String placementId) {
		this.placementId = placementId;
	}
	
	@Override
	public void run() {
		// The context must be an Activity, or this cast throws ClassCastException.
		Display mDisplay = ((Activity) CYWUtil.GetInstance().GetContext()).getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        // getSize needs API 13; older devices use the deprecated getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
        	mDisplay.getSize(outSize);
        } else {
        	outSize.x = mDisplay.getWidth();
            outSize.y = mDisplay.getHeight();
        }

        int width = outSize.x;
        // Only the width follows the screen; the height is 74 pixels, or the 50dp banner's height
        // where that is more.
        RSFacebookManager.SetBannerLayout(new RelativeLayout.LayoutParams(width ,Math.max(74, (int) (50 * CYWUtil.GetInstance().GetContext().getResources().getDisplayMetrics().density))));
        
		RSFacebookManager.SetAdView(new AdView(CYWUtil.GetInstance().GetContext() , this.placementId , AdSize.BANNER_HEIGHT_50));
		// The listener is attached before loadAd, so no early event is lost.
		RSFacebookManager.GetAdView().setAdListener(new RSFacebookBannerListener(this));
		RSFacebookManager.GetAdView().loadAd();

	}
}
