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
	public static void initialize(final Activity activity, final AmazonGamesCallback callback, final EnumSet<AmazonGamesFeature> features) {
		new Handler(Looper.getMainLooper()).post(() -> {
			ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity.getActiveNetworkInfo() == null) {
				callback.onServiceNotReady(AmazonGamesStatus.CANNOT_BIND);
				return;
			}
			Log.i("AmazonGamesClient", "ready with " + features);
			callback.onServiceReady(new AmazonGamesClient());
		});
	}

	public static void release() {
		Log.i("AmazonGamesClient", "release");
	}

	public static void shutdown() {
		Log.i("AmazonGamesClient", "shutdown");
	}
}
