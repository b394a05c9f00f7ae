package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger: keeps each app event it is given and logs it
 * under "AppEventsLogger".
 */
public class AppEventsLogger {
	private static List<String> events = new ArrayList<String>();

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
		record("fb_mobile_purchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode() + " " + parameters);
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		record(eventName + " " + valueToSum + " " + parameters);
	}

	private static synchronized void record(String event) {
		events.add(event);
		Log.i("AppEventsLogger", event);
	}
}
