package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.facebook.GraphServer;

import org.json.JSONObject;

/**
 * Stand-in for Audience Network's banner: loadAd fills it with the title of the ad GraphServer
 * holds for its placement, or reports onError with no fill; a tap on it reports onAdClicked.
 */
public class AdView extends TextView implements Ad {
	private final String placementId;
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize size) {
		super(context);
		this.placementId = placementId;
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF3B5998);
		setOnClickListener(view -> listener.onAdClicked(this));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		JSONObject ad = GraphServer.ad(placementId);
		if (ad == null) {
			listener.onError(this, AdError.NO_FILL);
		} else {
			setText(ad.optString("title"));
			listener.onAdLoaded(this);
		}
	}
}
