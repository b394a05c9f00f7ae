/*
 * Runs the activity through its lifecycle steps and checks, from the messages each library logs,
 * that Tapjoy, Adjust and Flurry hear of them in order, that destroy and QuitGame send Tapjoy's
 * shutdown, and that resume hides the system bars.
 */
package com.cysanix.larrykingbingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bradaza.cywjavalib.CYWUtil;

import org.junit.Test;

import java.util.Arrays;

public class LifecycleTest extends GameTestBase {
	@Test
	public void pauseAndResumeReachTapjoyAndAdjustAndResumeHidesTheSystemBars() throws Exception {
		LarryKingBingo game = start(CYWUtil.BILLING_STORE.GOOGLE);
		// The launch is followed by one pause and resume. Adjust counts a session on every
		// onResume, so the second resume logs session 2 and onPause repeats the current count.
		controller.pause().resume();

		assertEquals(Arrays.asList("connected YOUR_TAPJOY_APP_ID", "appResume", "appPause", "appResume"), logged("TapjoyConnect"));
		assertEquals(Arrays.asList("appDidLaunch ADJUST_APP_TOKEN production", "onResume session 1", "onPause session 1",
				"onResume session 2"), logged("Adjust"));
		// The decor view must hold exactly this set of flags, since assertEquals also fails if any
		// other flag is set.
		int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		assertEquals(immersive, game.getWindow().getDecorView().getSystemUiVisibility());
	}

	@Test
	public void afterTheOfferWallTheNextResumeFetchesTheTapPointsOnce() throws Exception {
		start(CYWUtil.BILLING_STORE.GOOGLE);
		TapjoyManager.AwardTapPoints(30);
		TapjoyManager.LaunchOfferWall();
		// There are two resumes after the offer wall. The points must be fetched on the first one
		// only, with launchedOfferWall cleared afterwards.
		controller.pause().resume().pause().resume();
		// Runs any pending background work and main looper messages before the counts are taken.
		settle();

		assertEquals(1, count(nativeCalls(), "nativeEarnedTapPointsCallBack(30)"));
		assertEquals(1, logged("TapjoyConnect").stream().filter(line -> line.startsWith("getTapPoints")).count());
		assertFalse(TapjoyManager.launchedOfferWall);
	}

	@Test
	public void startAndStopOpenAndEndFlurrysSessionAndDestroySendsTapjoysShutdown() throws Exception {
		// Logging is turned on before start so that the session messages asserted below are
		// logged.
		FlurryManager.EnableLogging(true);
		start(CYWUtil.BILLING_STORE.GOOGLE);
		controller.pause().stop();
		assertEquals(Arrays.asList("onStartSession FLURRY_API_KEY version 1", "onEndSession"), logged("FlurryAgent"));

		controller.destroy();
		assertTrue(logged("TapjoyConnect").contains("sendShutDownEvent"));
	}

	@Test
	public void quitGameRunsTheTeardownAndKeysAreLogged() throws Exception {
		LarryKingBingo game = start(CYWUtil.BILLING_STORE.GOOGLE);
		// This is a static call with no lifecycle step from the controller, yet Tapjoy's shutdown
		// is still expected in the log.
		LarryKingBingo.QuitGame();
		assertTrue(logged("TapjoyConnect").contains("sendShutDownEvent"));

		game.onBackPressed();
		assertEquals(Arrays.asList("keyevent onBackPressed"), logged("keyevent"));
		assertTrue(game.isFinishing());
	}
}
