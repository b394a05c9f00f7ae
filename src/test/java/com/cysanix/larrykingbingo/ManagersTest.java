/*
 * Calls the game's static managers for Tapjoy, Flurry, AppLovin, GameCircle and Kontagent after a
 * launch. It checks what each library logs and what reaches native code. Several tests start on
 * AMAZON or switch stores partway through, because the managers are expected to act differently
 * per store.
 */
package com.cysanix.larrykingbingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bradaza.cywjavalib.CYWUtil;
import com.bradaza.cywjavalib.RSKontagentManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

public class ManagersTest extends GameTestBase {
	@Test
	public void tapPointsAreAwardedThenFetchedOnceSpentAndHandedToTheGame() throws Exception {
		start(CYWUtil.BILLING_STORE.GOOGLE);
		TapjoyManager.AwardTapPoints(50);
		// Called twice: the first fetch spends the 50 points, leaving a balance of 0, so the
		// second must not send another callback.
		TapjoyManager.GetTapPoints();
		TapjoyManager.GetTapPoints();

		assertEquals(1, count(nativeCalls(), "nativeEarnedTapPointsCallBack(50)"));
		assertTrue(logged("TapjoyConnect").containsAll(Arrays.asList("awarded 50, balance 50", "spent 50, balance 0", "getTapPoints 0")));
	}

	@Test
	public void closingTheOfferWallReachesTheGame() throws Exception {
		start(CYWUtil.BILLING_STORE.GOOGLE);
		TapjoyManager.LaunchOfferWall();
		assertTrue(TapjoyManager.launchedOfferWall);
		// Dismissing the dialog the offer wall shows plays the user closing it. Idling the looper
		// runs what the dismiss posted.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(nativeCalls().contains("nativeTJViewClosedCallBAck()"));
	}

	@Test
	public void tapjoyIsLeftAloneBeforeItsConnectAndQuietWithoutDebug() throws Exception {
		// On Amazon, Tapjoy is expected never to connect, so these calls must change nothing and
		// log nothing.
		start(CYWUtil.BILLING_STORE.AMAZON);
		TapjoyManager.AwardTapPoints(5);
		TapjoyManager.GetTapPoints();
		TapjoyManager.LaunchOfferWall();
		assertFalse(TapjoyManager.launchedOfferWall);
		assertTrue(logged("TapjoyConnect").isEmpty());

		// The second start relaunches on Google in the same test. The earlier Tapjoy log was
		// empty, so only this launch's entries are in it.
		start(CYWUtil.BILLING_STORE.GOOGLE);
		// With debug off, lifecycle events such as appPause are expected to go unlogged.
		TapjoyManager.EnableDebug(false);
		controller.pause();
		assertFalse(logged("TapjoyConnect").contains("appPause"));
	}

	@Test
	public void flurryGetsRevenueOnGoogleOnlyAndOtherEventsOnEveryStoreButSamsung() throws Exception {
		FlurryManager.EnableLogging(true);
		start(CYWUtil.BILLING_STORE.GOOGLE);
		FlurryManager.LogRevenueEvent("gold", 0.99);
		// Two keys but only one value, so only the pair that has a value, room=Vegas, is expected
		// in the event.
		FlurryManager.LogCustomEvent("level", new String[] { "room", "unused" }, new String[] { "Vegas" });
		List<String> flurry = logged("FlurryAgent");
		assertEquals("onStartSession FLURRY_API_KEY version 1", flurry.get(0));
		// Either order is accepted because the parameters' order in the message is not fixed.
		assertTrue(flurry.contains("logEvent Revenue {PackName=gold, Price=0.99}") || flurry.contains("logEvent Revenue {Price=0.99, PackName=gold}"));
		assertTrue(flurry.contains("logEvent level {room=Vegas}"));

		// Switching stores on the running CYWUtil instance. On Amazon the revenue event is
		// expected to be dropped while the economy event is kept, and on Samsung nothing is
		// logged. That leaves 4 entries: session start, revenue, level, and the silver spend.
		CYWUtil.GetInstance().EnableBilling(CYWUtil.BILLING_STORE.AMAZON, null, null);
		FlurryManager.LogRevenueEvent("silver", 1.99);
		FlurryManager.LogEconomyEvent("spend", "silver", 2);
		CYWUtil.GetInstance().EnableBilling(CYWUtil.BILLING_STORE.SAMSUNG, null, null);
		FlurryManager.LogEconomyEvent("spend", "bronze", 3);
		flurry = logged("FlurryAgent");
		assertEquals(4, flurry.size());
		// The economy event carries its item as PackName and its amount 2 as Price=2.0.
		assertTrue(flurry.get(3).startsWith("logEvent spend ") && flurry.get(3).contains("PackName=silver") && flurry.get(3).contains("Price=2.0"));
	}

	@Test
	public void appLovinIsInitialisedForTheGameAndShowsAnInterstitialOverIt() throws Exception {
		start(CYWUtil.BILLING_STORE.GOOGLE);
		assertEquals(Arrays.asList("initialized for LarryKingBingo"), logged("AppLovinSdk"));
		AppLovinManager.DisplayInterstitial();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void onAmazonGameCircleIsReadyOnResumeReleasedOnPauseAndShutDownOnDestroy() throws Exception {
		start(CYWUtil.BILLING_STORE.AMAZON);
		controller.pause().resume();
		settle();
		controller.pause().stop().destroy();

		// One ready and release pair per resume and pause, the first ready coming from the launch,
		// and shutdown only on destroy.
		assertEquals(Arrays.asList("ready with [Achievements]", "release", "ready with [Achievements]",
				"release", "shutdown"), logged("AmazonGamesClient"));
	}

	@Test
	public void gameCircleIsNeitherReleasedNorShutDownBeforeItWasReady() throws Exception {
		installPlayServices(true);
		// With no active network, AmazonGamesClient.initialize answers onServiceNotReady instead
		// of onServiceReady.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch(CYWUtil.BILLING_STORE.AMAZON);
		controller.pause().stop().destroy();

		assertNull(GameCircleManager.agsClient);
		assertTrue(logged("AmazonGamesClient").isEmpty());
	}

	@Test
	public void kontagentSessionsRunWithTheKeyAndModeAndSendTheGamesEvents() throws Exception {
		start(CYWUtil.BILLING_STORE.GOOGLE);
		RSKontagentManager.SetAPIKey("kt-key");
		RSKontagentManager.StartProductionSession();
		// The sender id is read back here and must stay the same across a stop and a new session.
		String sender = RSKontagentManager.GetSenderId();
		assertEquals("startSession kt-key production sender " + sender, logged("Kontagent").get(0));
		RSKontagentManager.LogEvent("game", "bingo", "win", "round_won", "3", "100", "fast");
		// The third Kontagent message is the custom event. Its fields are checked one at a time,
		// so their order inside the message does not matter.
		String event = logged("Kontagent").get(2);
		for (String part : new String[] { "customEvent round_won ", "st1=game", "st2=bingo", "st3=win", "l=3", "v=100", "data=fast" }) {
			assertTrue(event, event.contains(part));
		}
		RSKontagentManager.StopSession();
		RSKontagentManager.StartTestSession();
		assertEquals(sender, RSKontagentManager.GetSenderId());
		assertTrue(logged("Kontagent").get(4).startsWith("startSession kt-key test"));
	}
}
