/*
 * Checks the support ticket web view. It opens over the game, keeps ordinary links inside itself,
 * and closes and destroys itself on a webViewCall link. It shrinks while the on-screen keyboard
 * covers more than a third of the screen.
 */
package com.cysanix.larrykingbingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradaza.cywjavalib.CYWUtil;
import com.bradaza.cywjavalib.RSGenericUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;

public class SupportTicketTest extends GameTestBase {
	@Test
	public void aSupportTicketOpensOverTheGameAndAWebViewCallLinkClosesIt() throws Exception {
		LarryKingBingo game = start(CYWUtil.BILLING_STORE.GOOGLE);
		MiscManager.ShowSupportTicket("https://support.example.com/ticket");
		WebView ticket = (WebView) shownOver(game);
		assertEquals("https://support.example.com/ticket", shadowOf(ticket).getLastLoadedUrl());
		assertTrue(MiscManager.IsSupportTicketActive() && MiscManager.IsWebViewActive());

		WebViewClient client = shadowOf(ticket).getWebViewClient();
		// Returning true keeps the link inside the view, and the ticket stays open.
		assertTrue(client.shouldOverrideUrlLoading(ticket, "https://support.example.com/faq"));
		assertTrue(MiscManager.IsSupportTicketActive());
		// A link containing webViewCall closes the ticket instead: false is returned, and the view
		// is destroyed and removed from its parent.
		assertFalse(client.shouldOverrideUrlLoading(ticket, "https://support.example.com/webViewCall?closed"));
		assertFalse(MiscManager.IsSupportTicketActive() || MiscManager.IsWebViewActive());
		assertTrue(shadowOf(ticket).wasDestroyCalled());
		assertNull(ticket.getParent());

		// Opening a ticket again after a close, this time through RSGenericUtils, must put a new
		// view on top.
		RSGenericUtils.ShowSupportTicket("https://support.example.com/other");
		assertEquals("https://support.example.com/other", shadowOf((WebView) shownOver(game)).getLastLoadedUrl());
	}

	/**
	 * The host's part: a keyboard leaves the window a smaller visible frame, which Robolectric
	 * answers with the display's size.
	 */
	private static void keyboard(WebView ticket, int screen, int height) {
		// The visible frame's height is the screen height minus the keyboard's. Dispatching a
		// global layout makes the ticket's listener measure it.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(screen - height);
		ticket.getViewTreeObserver().dispatchOnGlobalLayout();
	}

	@Test
	public void theTicketShrinksWhileTheKeyboardTakesMoreThanAThirdOfTheScreen() throws Exception {
		LarryKingBingo game = start(CYWUtil.BILLING_STORE.GOOGLE);
		MiscManager.ShowSupportTicket("https://support.example.com/ticket");
		WebView ticket = (WebView) shownOver(game);
		int screen = ticket.getRootView().getHeight();

		// For a 1200-pixel screen: a 300-pixel keyboard is under a third, so the height stays
		// 1200; 600 is half, so the height becomes 600; 0 restores 1200.
		keyboard(ticket, screen, screen / 4);
		assertEquals(screen, ticket.getLayoutParams().height);
		keyboard(ticket, screen, screen / 2);
		assertEquals(screen - screen / 2, ticket.getLayoutParams().height);
		keyboard(ticket, screen, 0);
		assertEquals(screen, ticket.getLayoutParams().height);
	}
}
