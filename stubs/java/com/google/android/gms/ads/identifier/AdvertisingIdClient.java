package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' advertising id: one id per device, made on first use and kept
 * in the device's preferences. Like the service, it refuses the main thread and a device whose
 * Play services can't be used.
 */
public class AdvertisingIdClient {
	public static final class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
		}
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (result != ConnectionResult.SUCCESS) {
			if (result != ConnectionResult.SERVICE_MISSING && GooglePlayServicesUtil.isUserRecoverableError(result)) {
				throw new GooglePlayServicesRepairableException(result, "Google Play services needs the user's action");
			}
			throw new GooglePlayServicesNotAvailableException(result);
		}
		SharedPreferences store = context.getSharedPreferences("com.google.android.gms.ads", Context.MODE_PRIVATE);
		String id = store.getString("adid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			store.edit().putString("adid", id).commit();
		}
		return new Info(id);
	}
}
