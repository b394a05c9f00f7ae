/*
 * Drives the native dialogs and screen helpers of RSGenericUtils on a started game, then checks
 * what Robolectric records: the latest alert or dialog, the next started activity and the window
 * flags.
 */
package com.cysanix.larrykingbingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.bradaza.cywjavalib.CYWUtil;
import com.bradaza.cywjavalib.RSGenericUtils;
import com.bradaza.cywjavalib.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DialogsTest extends GameTestBase {
	@Test
	public void theForceUpdateButtonShowsItsUrlInTheWebViewScreen() throws Exception {
		LarryKingBingo game = start(CYWUtil.BILLING_STORE.GOOGLE);
		// The positive button of the force update alert starts WebViewActivity, which then loads
		// the URL given here, so that URL must still be held when the new screen reads it.
		RSGenericUtils.ShowNativeForceUpdateAlert("Update", "A new version is out", "Get it", "https://store.example.com/bingo");
		assertEquals("A new version is out", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press(AlertDialog.BUTTON_POSITIVE);

		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		// The started intent is run through a full activity lifecycle so that onCreate builds and
		// loads the WebView.
		WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
		WebView web = (WebView) shownOver(screen);
		assertEquals("https://store.example.com/bingo", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void alertsCloseAndUrlsLoaderAndSleepModeAct() throws Exception {
		LarryKingBingo game = start(CYWUtil.BILLING_STORE.GOOGLE);
		RSGenericUtils.ShowAlert("No connection", "Try again later");
		assertEquals("No connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(View.VISIBLE, alert.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(alert.isShowing());

		// OpenURL hands the link to any viewer through an ACTION_VIEW intent that carries the URL
		// as its data.
		RSGenericUtils.OpenURL("https://www.example.com/rules");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://www.example.com/rules", view.getDataString());

		RSGenericUtils.ShowLoader();
		Dialog loader = ShadowDialog.getLatestDialog();
		assertTrue(loader instanceof ProgressDialog && loader.isShowing());
		RSGenericUtils.HideLoader();
		assertFalse(loader.isShowing());
		// A second ShowLoader shows the same ProgressDialog again instead of creating another one.
		RSGenericUtils.ShowLoader();
		assertSame(loader, ShadowDialog.getLatestDialog());
		assertTrue(loader.isShowing());

		// Disabling sleep sets FLAG_KEEP_SCREEN_ON on the game's window, and enabling sleep clears
		// the flag again.
		RSGenericUtils.SetAutomaticSleepModeDisable(true);
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		RSGenericUtils.SetAutomaticSleepModeDisable(false);
		assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void theQuitAlertQuitsOnYesOnly() throws Exception {
		LarryKingBingo game = start(CYWUtil.BILLING_STORE.GOOGLE);
		// The negative button leaves the game running; only the positive one finishes the
		// activity.
		RSGenericUtils.ShowQuitAlert();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());

		RSGenericUtils.ShowQuitAlert();
		assertEquals("Are you sure you want to quit this game?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}
}
