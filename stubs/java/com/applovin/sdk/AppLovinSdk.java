package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppLovin SDK: remembers the context it was initialised for.
 */
public class AppLovinSdk {
	private static Context initializedContext = null;

	public static void initializeSdk(Context context) {
		initializedContext = context;
		Log.i("AppLovinSdk", "initialized for " + context.getClass().getSimpleName());
	}

	public static boolean isInitialized() {
		return initializedContext != null;
	}
}
