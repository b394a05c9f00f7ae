package com.cysanix.larrykingbingo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bradaza.cywjavalib.CYWUtil;

import org.junit.Test;

public class StartTest extends GameTestBase {
	@Test
	public void startOnGoogleRegistersForPushAndHandsTheIdToTheGame() throws Exception {
		LarryKingBingo game = start(CYWUtil.BILLING_STORE.GOOGLE);

		String id = game.getSharedPreferences("Preferences", 0).getString("PushRegistrationID", null);
		assertNotNull(id);
		assertTrue(nativeCalls().contains("nativeSaveRegistrationIDCallBack(" + id + ")"));
	}
}
