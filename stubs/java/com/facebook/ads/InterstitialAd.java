package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;

import com.facebook.GraphServer;

import org.json.JSONObject;

/**
 * Stand-in for Audience Network's interstitial: loadAd takes the ad GraphServer holds for its
 * placement, or reports onError with no fill; show puts it in a dialog whose "Open" reports
 * onAdClicked and whose closing reports onInterstitialDismissed.
 */
public class InterstitialAd implements Ad {
	private final Context context;
	private final String placementId;
	private InterstitialAdListener listener;
	private JSONObject ad;
	private AlertDialog dialog;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		ad = GraphServer.ad(placementId);
		if (ad == null) {
			listener.onError(this, AdError.NO_FILL);
		} else {
			listener.onAdLoaded(this);
		}
	}

	public boolean show() {
		if (ad == null) {
			return false;
		}
		dialog = new AlertDialog.Builder(context).setMessage(ad.optString("title"))
				.setPositiveButton("Open", (d, which) -> listener.onAdClicked(this))
				.setNegativeButton("Close", null)
				.setOnDismissListener(d -> listener.onInterstitialDismissed(this))
				.show();
		listener.onInterstitialDisplayed(this);
		return true;
	}

	public void destroy() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
