/*
 * Starts an Adjust session on CYWUtil's current activity with fixed token, environment and
 * log-level strings.
 */
package com.bradaza.cywjavalib;

import android.app.Activity;

import com.adjust.sdk.Adjust;

public class RSAdjustManager {
	public static void StartSession() {
		Adjust.appDidLaunch((Activity) CYWUtil.GetInstance().GetContext(), "ADJUST_APP_TOKEN", "production", "info", false);
	}
}
