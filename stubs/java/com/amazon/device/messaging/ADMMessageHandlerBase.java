package com.amazon.device.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for ADM's message handler base: a service that passes a registration to onRegistered
 * and a message to onMessage.
 */
public abstract class ADMMessageHandlerBase extends Service {
	protected ADMMessageHandlerBase(String className) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (ADM.ACTION_REGISTRATION.equals(intent.getAction())) {
			onRegistered(intent.getStringExtra(ADM.EXTRA_REGISTRATION_ID));
		} else {
			onMessage(intent);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	protected abstract void onRegistered(String registrationId);

	protected abstract void onUnregistered(String registrationId);

	protected abstract void onRegistrationError(String error);

	protected abstract void onMessage(Intent intent);
}
