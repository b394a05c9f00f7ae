package com.cysanix.larrykingbingo;

import com.bradaza.cywjavalib.CYWUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start example: Robolectric, as the Android host, marks Google Play services
 * present, builds LarryKingBingo through create, start and resume, runs its background work and
 * main looper, and prints the log, the engine stand-in's lines ("cocos2dcpp") included.
 */
public class StartGame extends GameTestBase {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		start(CYWUtil.BILLING_STORE.GOOGLE);
	}
}
