/*
 * Sends analytics to Flurry, gated by the store CYWUtil reports. Revenue events and session start
 * happen only for the Google store, while economy and custom events go out for every store but
 * Samsung. Each event's values are turned into a string map before logging.
 */
package com.cysanix.larrykingbingo;

import android.util.Log;

import com.bradaza.cywjavalib.CYWUtil;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryManager {
	public static void LogRevenueEvent(String PackName, double PriceValue) {
		if (CYWUtil.GetInstance().GetTargetStore() == CYWUtil.BILLING_STORE.GOOGLE) {
			// String.valueOf gives the price as text, so 0.99 becomes "0.99".
			String Price = String.valueOf(PriceValue);
			Map<String, String> revenueData = new HashMap<String, String>();
			revenueData.put("PackName", PackName);
			revenueData.put("Price", Price);
			FlurryAgent.logEvent("Revenue", revenueData);
			Log.v("LogRevenueEvent", "LogRevenueEvent flurry success");
		}
	}

	public static void EnableLogging(boolean enable) {
		FlurryAgent.setLogEnabled(enable);
	}

	public static void onStart() {
		// The version name reported is the numeric version code as text, for example "12".
		FlurryAgent.setVersionName(MiscManager.GetVersionCode());
		if (CYWUtil.GetInstance().GetTargetStore() == CYWUtil.BILLING_STORE.GOOGLE)
			FlurryAgent.onStartSession(CYWUtil.GetInstance().GetContext(),
					"FLURRY_API_KEY");
	}

	public static void onStop() {
		FlurryAgent.onEndSession(CYWUtil.GetInstance().GetContext());
	}

	public static void LogEconomyEvent(String event, String PackName,
			double PriceValue) {
		if (CYWUtil.GetInstance().GetTargetStore() != CYWUtil.BILLING_STORE.SAMSUNG) {
			String Price = String.valueOf(PriceValue);
			Map<String, String> params = new HashMap<String, String>();
			params.put("PackName", PackName);
			params.put("Price", Price);
			FlurryAgent.logEvent(event, params);
		}
	}

	public static void LogCustomEvent(String event, String[] keys,
			String[] values) {
		if (CYWUtil.GetInstance().GetTargetStore() != CYWUtil.BILLING_STORE.SAMSUNG) {
			int count = keys.length;
			Map<String, String> params = new HashMap<String, String>(count);

			// Keys and values are paired by index over values.length, so keys needs at least as
			// many entries; a repeated key keeps the later value.
			for (int i = 0; i < values.length; ++i) {
				params.put(keys[i], values[i]);
			}
			FlurryAgent.logEvent(event, params);
		}
	}

}
