package com.kontagent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.Map;
import java.util.Random;

/**
 * Stand-in for Kontagent's analytics SDK: one session at a time, with the API key and mode it was
 * started with. The device's sender id is made on the first session and kept in its preferences.
 * With debug on, what the session sends is logged under "Kontagent"; without a session nothing is
 * sent.
 */
public class Kontagent {
	private static boolean debug = false;
	private static String apiKey = null;
	private static String senderId = null;

	public static void enableDebug() {
		debug = true;
	}

	public static void startSession(String key, Context context, String mode) {
		if (key == null || key.isEmpty()) {
			Log.e("Kontagent", "startSession: no API key");
			return;
		}
		SharedPreferences store = context.getSharedPreferences("kontagent", Context.MODE_PRIVATE);
		senderId = store.getString("sender_id", null);
		if (senderId == null) {
			senderId = Long.toString(new Random().nextLong() & Long.MAX_VALUE);
			store.edit().putString("sender_id", senderId).commit();
		}
		apiKey = key;
		log("startSession " + key + " " + mode + " sender " + senderId);
	}

	public static void stopSession() {
		log("stopSession");
		apiKey = null;
	}

	public static String getSenderId() {
		return apiKey == null ? null : senderId;
	}

	public static void sendDeviceInformation(Map<String, String> info) {
		send("device " + Build.MANUFACTURER + " " + Build.MODEL + " " + (info == null ? "" : info));
	}

	public static void customEvent(String name, Map<String, String> params) {
		send("customEvent " + name + " " + params);
	}

	private static void send(String message) {
		if (apiKey == null) {
			Log.e("Kontagent", "no session, not sent: " + message);
			return;
		}
		log(message);
	}

	private static void log(String message) {
		if (debug) {
			Log.d("Kontagent", message);
		}
	}
}
