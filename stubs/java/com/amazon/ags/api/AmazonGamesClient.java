package com.amazon.ags.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.EnumSet;

/**
 * Stand-in for Amazon GameCircle's client: initialize connects and answers on the main thread,
 * onServiceReady with a client for the features asked, or onServiceNotReady without a network;
 * release and shutdown end the connection. Each is logged under "AmazonGamesClient".
 */
public class AmazonGamesClient {
	private static AmazonGamesClient client = null;
	private final EnumSet<AmazonGamesFeature> features;

	private AmazonGamesClient(EnumSet<AmazonGamesFeature> features) {
		this.features = features;
	}

	public static void initialize(final Activity activity, final AmazonGamesCallback callback, final EnumSet<AmazonGamesFeature> features) {
		new Handler(Looper.getMainLooper()).post(() -> {
			ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity.getActiveNetworkInfo() == null) {
				callback.onServiceNotReady(AmazonGamesStatus.CANNOT_BIND);
				return;
			}
			client = new AmazonGamesClient(features);
			Log.i("AmazonGamesClient", "ready with " + features);
			callback.onServiceReady(client);
		});
	}

	public static void release() {
		if (client != null) {
			Log.i("AmazonGamesClient", "released " + client.features);
			client = null;
		}
	}

	public static void shutdown() {
		Log.i("AmazonGamesClient", "shutdown");
		client = null;
	}
}
