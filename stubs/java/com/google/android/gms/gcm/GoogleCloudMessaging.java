package com.google.android.gms.gcm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Cloud Messaging: each registration gives a new registration id. As the
 * service does, it refuses the main thread, a missing sender id and a device without a network.
 */
public class GoogleCloudMessaging {
	private static GoogleCloudMessaging instance = null;
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context.getApplicationContext());
		}
		return instance;
	}

	public String register(String... senderIds) throws IOException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IOException("MAIN_THREAD");
		}
		if (senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
			throw new IOException("INVALID_SENDER");
		}
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity.getActiveNetworkInfo() == null) {
			throw new IOException("SERVICE_NOT_AVAILABLE");
		}
		return "APA91b" + UUID.randomUUID().toString().replace("-", "");
	}
}
