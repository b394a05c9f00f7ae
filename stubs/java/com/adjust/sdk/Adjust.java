package com.adjust.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Adjust SDK 3: tracks the sessions of the app token it was launched with; each
 * resume is a session, each pause ends it. Each call is logged under "Adjust".
 */
public class Adjust {
	private static String appToken = null;
	private static int sessionCount = 0;

	public static void appDidLaunch(Activity activity, String token, String environment, String logLevel, boolean eventBuffering) {
		appToken = token;
		Log.i("Adjust", "appDidLaunch " + token + " " + environment);
	}

	public static void onResume(Activity activity) {
		if (appToken == null) {
			Log.e("Adjust", "onResume: Adjust not launched");
			return;
		}
		sessionCount++;
		Log.i("Adjust", "onResume session " + sessionCount);
	}

	public static void onPause() {
		if (appToken != null) {
			Log.i("Adjust", "onPause session " + sessionCount);
		}
	}
}
