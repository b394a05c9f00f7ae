/*
 * Covers the start-up work of a launch: Google Cloud Messaging registration and the reuse of a
 * stored id, the Play services check with its recoverable and fatal errors, and billing setup for
 * the chosen store.
 */
package com.cysanix.larrykingbingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bradaza.cywjavalib.CYWUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends GameTestBase {
	@Test
	public void startOnGoogleRegistersForPushAndHandsTheIdToTheGame() throws Exception {
		LarryKingBingo game = start(CYWUtil.BILLING_STORE.GOOGLE);

		String id = game.getSharedPreferences("Preferences", 0).getString("PushRegistrationID", null);
		assertNotNull(id);
		assertTrue(nativeCalls().contains("nativeSaveRegistrationIDCallBack(" + id + ")"));
	}

	@Test
	public void aStoredGcmIdIsReusedWhileTheVersionMatchesAndRenewedOtherwise() throws Exception {
		// The stored version 1 is expected to match the app's, so the kept id is used and nothing
		// reaches native code.
		preferences("LarryKingBingo").edit().putString("registration_id", "kept-id").putInt("appVersion", 1).commit();
		start(CYWUtil.BILLING_STORE.GOOGLE);
		assertTrue(nativeCalls().isEmpty());

		// Version 0 does not match, so the next launch must register again, store the new id with
		// version 1, and copy it to the Preferences file.
		preferences("LarryKingBingo").edit().putString("registration_id", "old-id").putInt("appVersion", 0).commit();
		launch(CYWUtil.BILLING_STORE.GOOGLE);
		String renewed = preferences("LarryKingBingo").getString("registration_id", null);
		assertNotEquals("old-id", renewed);
		assertEquals(1, preferences("LarryKingBingo").getInt("appVersion", 0));
		assertEquals(renewed, preferences("Preferences").getString("PushRegistrationID", null));
	}

	@Test
	public void withoutPlayServicesARecoverableErrorShowsItsDialogAndAnotherEndsTheGame() throws Exception {
		// Calling launch without start leaves Play services uninstalled. The check treats this as
		// recoverable: it shows a dialog and keeps the game running.
		LarryKingBingo game = launch(CYWUtil.BILLING_STORE.GOOGLE);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Get Google Play services to run this app.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(nativeCalls().isEmpty());
		assertFalse(game.isFinishing());

		// An unsigned package is an error the game cannot recover from, so the activity finishes
		// at once.
		installPlayServices(false);
		assertTrue(launch(CYWUtil.BILLING_STORE.GOOGLE).isFinishing());
	}

	@Test
	public void billingIsEnabledForTheStoreWithTheFirstLineOfTheRawKeyAndTheHexSalt() throws Exception {
		LarryKingBingo game = start(CYWUtil.BILLING_STORE.AMAZON);

		assertEquals(CYWUtil.BILLING_STORE.AMAZON, CYWUtil.GetInstance().GetTargetStore());
		assertTrue(CYWUtil.IsAmazonApp());
		// LoadText returns only the first line of the raw resource.
		assertEquals("YOUR_GOOGLE_PLAY_LICENSE_KEY", game.LoadText(R.raw.key));
		// The hex code of "A", 41, is left-padded with zeros to 40 digits.
		assertEquals("0000000000000000000000000000000000000041", game.HexKey("A"));
	}
}
