/*
 * Checks the device, version and network queries of RSGenericUtils and MiscManager on a started
 * game, with Robolectric shadows changing the Android id, telephony id, active network and
 * installed packages between calls. Some queries run on the background executor, because the
 * advertising id is read only off the main thread.
 */
package com.cysanix.larrykingbingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bradaza.cywjavalib.CYWUtil;
import com.bradaza.cywjavalib.RSGenericUtils;

import org.junit.Test;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class DeviceInfoTest extends GameTestBase {
	/**
	 * Submits the call to the background executor and blocks for at most ten seconds; a timeout or
	 * a thrown exception fails the test.
	 */
	private String offTheMainThread(Callable<String> call) throws Exception {
		return background.submit(call).get(10, TimeUnit.SECONDS);
	}

	@Test
	public void deviceAndVersionInfoComeFromTheDeviceAndTheManifest() throws Exception {
		LarryKingBingo game = start(CYWUtil.BILLING_STORE.GOOGLE);
		// The Android id is set through the game's content resolver, where the identifier queries
		// below look it up.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

		assertEquals("1", MiscManager.GetVersionCode());
		assertEquals("1", RSGenericUtils.GetGameVersion());
		assertEquals("1.0", RSGenericUtils.GetVersionName());
		assertEquals("android", RSGenericUtils.GetPlatform());
		assertEquals("a1b2c3", RSGenericUtils.GetDeviceIdentifier());
		assertEquals("{\"device\":\"" + Build.MANUFACTURER + "\",\"model\":\"" + Build.MODEL + "\",\"version\":\""
				+ Build.VERSION.RELEASE + "\"}", RSGenericUtils.GetDeviceDetails());
		assertEquals("YOUR_FACEBOOK_APP_ID", RSGenericUtils.GetFacebookAppID());
		MiscManager.SaveString("lastRoom", "Vegas");
		assertEquals("Vegas", preferences("Preferences").getString("lastRoom", null));
	}

	@Test
	public void theDeviceIdIsTheMd5OfTheTelephonyIdOrElseOfTheAndroidIdOrEmpty() throws Exception {
		LarryKingBingo game = start(CYWUtil.BILLING_STORE.GOOGLE);
		// With no Android id and no telephony id, both the device id and the device identifier
		// come back empty rather than as a hash.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		assertEquals("", offTheMainThread(MiscManager::GetDeviceID));
		assertEquals("", offTheMainThread(RSGenericUtils::GetDeviceIdentifier));

		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("3c086f596b4aee58e1d71b3626fefc87", MiscManager.GetDeviceID());

		// Once a telephony id is set it wins over the Android id, so the expected hash changes
		// even though the Android id is still set.
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		assertEquals("af2d48f2495881aed1737bb21017f9b6", MiscManager.GetDeviceID());
	}

	@Test
	public void theAdvertisingIdComesFromPlayServicesAndIsEmptyWhenItCannot() throws Exception {
		start(CYWUtil.BILLING_STORE.GOOGLE);
		String id = offTheMainThread(RSGenericUtils::GetAdvertisingIdentifier);
		assertFalse(id.isEmpty());
		// A second call off the main thread returns the same id, while a call on the main thread
		// returns empty.
		assertEquals(id, offTheMainThread(RSGenericUtils::GetAdvertisingIdentifier));
		assertEquals("", RSGenericUtils.GetAdvertisingIdentifier());

		// Removing the Play services package leaves the advertising id empty even off the main
		// thread.
		shadowOf(CYWUtil.GetInstance().GetContext().getPackageManager()).removePackage("com.google.android.gms");
		assertEquals("", offTheMainThread(RSGenericUtils::GetAdvertisingIdentifier));
	}

	@Test
	public void networkPlatformAndInstalledAppsAreReadFromTheDevice() throws Exception {
		// The Amazon store turns the platform from android into amazon, and a null active network
		// counts as offline.
		LarryKingBingo game = start(CYWUtil.BILLING_STORE.AMAZON);
		assertEquals("amazon", RSGenericUtils.GetPlatform());
		assertTrue(RSGenericUtils.IsConnectedToNetwork());
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(RSGenericUtils.IsConnectedToNetwork());

		assertTrue(RSGenericUtils.IsAppInstalled("com.google.android.gms"));
		assertFalse(RSGenericUtils.IsAppInstalled("com.example.notinstalled"));
	}
}
