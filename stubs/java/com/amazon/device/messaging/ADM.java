package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Amazon Device Messaging on the device. startRegister gives the app a new
 * registration id, kept on the device, and delivers it as the device service does: a broadcast to
 * the app's ADM receiver, which hands it to the app's message handler.
 */
public class ADM {
	static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	private final Context context;

	public ADM(Context context) {
		this.context = context.getApplicationContext();
	}

	public String getRegistrationId() {
		return store().getString(EXTRA_REGISTRATION_ID, null);
	}

	public void startRegister() {
		String id = "amzn1.adm-registration.v3." + UUID.randomUUID();
		store().edit().putString(EXTRA_REGISTRATION_ID, id).commit();
		context.sendBroadcast(new Intent(ACTION_REGISTRATION).addCategory(context.getPackageName())
				.setPackage(context.getPackageName()).putExtra(EXTRA_REGISTRATION_ID, id));
	}

	private SharedPreferences store() {
		return context.getSharedPreferences("com.amazon.device.messaging", Context.MODE_PRIVATE);
	}
}
