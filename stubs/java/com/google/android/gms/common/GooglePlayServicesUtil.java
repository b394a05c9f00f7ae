package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for Google Play services' GooglePlayServicesUtil. Availability is read from the device:
 * the package com.google.android.gms missing, disabled or older than this client needs is an
 * error the user can mend from the error dialog; installed without a signature it is invalid,
 * which the user can't mend.
 */
public final class GooglePlayServicesUtil {
	public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
	public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 4452000;

	public static int isGooglePlayServicesAvailable(Context context) {
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
		if (info.signatures == null || info.signatures.length == 0) {
			return ConnectionResult.SERVICE_INVALID;
		}
		if (info.applicationInfo != null && !info.applicationInfo.enabled) {
			return ConnectionResult.SERVICE_DISABLED;
		}
		if (info.versionCode < GOOGLE_PLAY_SERVICES_VERSION_CODE) {
			return ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
		}
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_MISSING || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
				|| errorCode == ConnectionResult.SERVICE_DISABLED;
	}

	/**
	 * The dialog's button opens the store page (missing or old) or the app's settings (disabled).
	 */
	public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode) {
		if (!isUserRecoverableError(errorCode)) {
			return null;
		}
		final boolean disabled = errorCode == ConnectionResult.SERVICE_DISABLED;
		final Intent fix = disabled
				? new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + GOOGLE_PLAY_SERVICES_PACKAGE))
				: new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE));
		String action = disabled ? "Enable" : errorCode == ConnectionResult.SERVICE_MISSING ? "Get" : "Update";
		return new AlertDialog.Builder(activity)
				.setMessage(action + " Google Play services to run this app.")
				.setPositiveButton(action, (dialog, which) -> activity.startActivityForResult(fix, requestCode))
				.create();
	}
}
