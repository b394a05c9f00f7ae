package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Flurry Analytics: keeps the sessions it is started for. With logging on, each
 * session and event is logged under "FlurryAgent".
 */
public final class FlurryAgent {
	private static boolean logEnabled = false;
	private static String versionName = null;
	private static List<Context> sessions = new ArrayList<Context>();

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void setVersionName(String name) {
		versionName = name;
	}

	public static void onStartSession(Context context, String apiKey) {
		sessions.add(context);
		log("onStartSession " + apiKey + " version " + versionName);
	}

	public static void onEndSession(Context context) {
		if (sessions.remove(context)) {
			log("onEndSession");
		}
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		log("logEvent " + eventId + " " + parameters);
	}

	private static void log(String message) {
		if (logEnabled) {
			Log.i("FlurryAgent", message);
		}
	}
}
