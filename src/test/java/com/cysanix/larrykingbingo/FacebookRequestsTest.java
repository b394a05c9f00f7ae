/*
 * Exercises the Facebook request features of RSFacebookManager against GraphServer, whose lists
 * such as 3/apprequests or me/feed record what was posted. The tests cover gift and invite
 * dialogs, incoming app requests, page likes, the like button, event logging, the app user id,
 * banners and interstitials. Each one checks the native callbacks the game receives alongside the
 * stored graph data.
 */
package com.cysanix.larrykingbingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.bradaza.cywjavalib.CYWUtil;
import com.bradaza.cywjavalib.RSFacebookManager;
import com.facebook.GraphServer;
import com.facebook.widget.LikeView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

public class FacebookRequestsTest extends FacebookTestBase {
	/**
	 * The coin gift message; incoming requests from the test app that carry it count as gifts.
	 */
	private static final String COINS = "I just sent you 1000 coins to help you on your way!";

	/**
	 * Builds one app request in single-quoted JSON; the sender id is 9 followed by the request id,
	 * and a null app leaves out the application field, as for r3 below.
	 */
	private static String request(String id, String from, String app, String message) {
		return "{'id': '" + id + "', 'from': {'id': '9" + id + "', 'name': '" + from + "'}, 'message': '" + message
				+ "', 'created_time': '2014-05-01T10:00:00+0000'" + (app == null ? "" : ", 'application': {'name': '" + app + "'}") + "}";
	}

	@Test
	public void aGiftRequestIsStoredForEachFriendAndTheGameHearsItWasSent() throws Exception {
		loggedIn();
		RSFacebookManager.SendGiftRequest("coins", "Have some coins", new String[] { "2", "3" });
		// Confirming the dialog stores one request under each chosen friend and sends Request sent
		// to the game.
		press(AlertDialog.BUTTON_POSITIVE);

		assertTrue(nativeCalls().contains("nativeGiftedCallBack(Request sent)"));
		JSONObject sent = listAt("3/apprequests").getJSONObject(0);
		assertEquals("Have some coins", sent.getString("message"));
		assertEquals("Larry Player", sent.getJSONObject("from").getString("name"));
	}

	@Test
	public void canceledAndOfflineRequestsReportThemselvesToTheGame() throws Exception {
		loggedIn();
		RSFacebookManager.SendRequestToSelectedFriends("Come play", new String[] { "1", "2" });
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(nativeCalls().contains("nativeInvitedCallBack(Request cancelled)"));

		// With no active network, the gift reports Network Error without any button being pressed.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		RSFacebookManager.SendGiftRequest("coins", "Have some coins", new String[] { "2" });
		assertTrue(nativeCalls().contains("nativeGiftedCallBack(Network Error)"));
	}

	@Test
	public void theTwoStepGiftInvitesTheFriendsWhoCannotTakeAGift() throws Exception {
		loggedIn();
		// The varargs form takes two confirmations, one for the gift and one for the invite, and
		// friend 2 ends up with a single request.
		RSFacebookManager.SendGiftRequest("coins", "Have some coins", "1", "2");
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(nativeCalls().containsAll(Arrays.asList("nativeGiftedCallBack(Request sent)", "nativeGiftedCallBack(gifted)",
				"nativeInvitedCallBack(invited)")));
		assertEquals(1, listAt("2/apprequests").length());

		// With the store switched to Amazon, Invite still goes through one dialog and adds a
		// second invited callback.
		CYWUtil.GetInstance().EnableBilling(CYWUtil.BILLING_STORE.AMAZON, null, null);
		RSFacebookManager.Invite("3");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, count(nativeCalls(), "nativeInvitedCallBack(invited)"));
		assertEquals(1, listAt("3/apprequests").length());
	}

	@Test
	public void askingForAGiftGoesToEveryFriend() throws Exception {
		loggedIn();
		// The friend list is loaded first because the gift ask goes to each friend in it; the
		// message names the item with a capital first letter, so coins becomes Coins.
		RSFacebookManager.PopulateFriendsDetails();
		settle();
		RSFacebookManager.SendRequestForGift("coins", "unused");
		press(AlertDialog.BUTTON_POSITIVE);

		assertTrue(nativeCalls().contains("nativeGiftedCallBack(Request sent)"));
		for (String friend : new String[] { "1", "2", "3" }) {
			assertEquals("I would like you to send me some Coins", listAt(friend + "/apprequests").getJSONObject(0).getString("message"));
		}
	}

	@Test
	public void appRequestsKeepTheTestAppsCoinGiftsAndPlainRequestsAndAGiftIsCleared() throws Exception {
		loggedIn();
		// replaceFirst inserts the five requests right after the opening brace of GRAPH. r2 comes
		// from another app and r4 is not a coin gift, so the count is 3: r1, r3 and r5.
		GraphServer.load(GRAPH.replaceFirst("\\{", "{'me/apprequests': {'data': [" + request("r1", "Bob", "test", COINS) + ", "
				+ request("r2", "Bob", "other", COINS) + ", " + request("r3", "Ann", null, "Join my room") + ", "
				+ request("r4", "Bob", "test", "Hello") + ", " + request("r5", "Ann", "test", COINS) + "]}, "));
		RSFacebookManager.GetAllAppRequests();
		settle();
		assertEquals(3, RSFacebookManager.GetAppRequestCount());
		assertTrue(nativeCalls().contains("nativeGotRequestsCallBack()"));

		// Clearing Bob's gift deletes it on the graph, leaving four requests stored there and two
		// counted.
		RSFacebookManager.ClearOneGiftRequest("Bob");
		settle();
		RSFacebookManager.GetAllAppRequests();
		settle();
		assertEquals(2, RSFacebookManager.GetAppRequestCount());
		assertEquals(4, listAt("me/apprequests").length());

		// With the requests no longer in the graph, the callback still fires and the previous
		// count of two is kept.
		GraphServer.load(GRAPH);
		RSFacebookManager.GetAllAppRequests();
		settle();
		assertEquals(2, RSFacebookManager.GetAppRequestCount());
		assertEquals(3, count(nativeCalls(), "nativeGotRequestsCallBack()"));
	}

	@Test
	public void pageLikesAnswerWhetherAPageIsLikedAndAFailedRequestKeepsThem() throws Exception {
		loggedIn();
		// Before any likes are fetched, page1 reads as not liked.
		assertFalse(RSFacebookManager.GetUserLikeStatusOfPage("page1"));
		RSFacebookManager.GetUserPageLikes();
		settle();

		assertTrue(nativeCalls().contains("nativeGetUserLikesRequestCallBack()"));
		assertTrue(RSFacebookManager.GetUserLikeStatusOfPage("page1"));
		assertFalse(RSFacebookManager.GetUserLikeStatusOfPage("page9"));

		// An empty graph makes the likes request fail; the callback still fires, and the likes
		// already held are kept.
		GraphServer.load("{}");
		RSFacebookManager.GetUserPageLikes();
		settle();
		assertEquals(2, count(nativeCalls(), "nativeGetUserLikesRequestCallBack()"));
		assertTrue(RSFacebookManager.GetUserLikeStatusOfPage("page1"));
	}

	@Test
	public void theLikeButtonIsSizedFromItsPositionShownOnceAndRemovedAgain() throws Exception {
		loggedIn();
		// For x 160 and y 200, the view is 320 wide, as tall as the display, and padded down by
		// the display height minus 200; a second show adds no view.
		RSFacebookManager.ShowFBLikeButton("https://www.facebook.com/bingo", 160, 200);
		LikeView like = (LikeView) shownOver(game);
		int height = game.getWindowManager().getDefaultDisplay().getHeight();
		assertEquals(320, like.getLayoutParams().width);
		assertEquals(height, like.getLayoutParams().height);
		assertEquals(height - 200, like.getPaddingTop());
		int views = ((ViewGroup) like.getParent()).getChildCount();
		RSFacebookManager.ShowFBLikeButton("https://www.facebook.com/bingo", 160, 200);
		assertEquals(views, ((ViewGroup) like.getParent()).getChildCount());

		RSFacebookManager.HideFBLikeButton();
		assertNull(like.getParent());
	}

	@Test
	public void purchasesAndEventsAreLoggedToFacebook() throws Exception {
		start(CYWUtil.BILLING_STORE.GOOGLE);
		RSFacebookManager.FbLogPurchase(0.99, "USD", "coins_100");
		RSFacebookManager.FbLogEvent(new String[] { "room" }, new String[] { "Vegas" }, "round_won", 2.5);

		// The purchase is logged as fb_mobile_purchase with the amount, the currency and the pack
		// as a parameter; events carry their keys and values as a bundle.
		assertEquals(Arrays.asList("fb_mobile_purchase 0.9900000000000000 USD Bundle[{pack=coins_100}]",
				"round_won 2.5 Bundle[{room=Vegas}]"), logged("AppEventsLogger"));
	}

	@Test
	public void theAppUserIdReachesTheGameOnlyWhenTheGraphHasOne() throws Exception {
		start(CYWUtil.BILLING_STORE.GOOGLE);
		RSFacebookManager.GetAppUserID();
		settle();
		assertTrue(nativeCalls().stream().noneMatch(call -> call.startsWith("nativeAppUserIDCallBack")));

		// The callback fires only once the graph holds a custom audience id for the app.
		GraphServer.load("{'YOUR_FACEBOOK_APP_ID/custom_audience_third_party_id': {'custom_audience_third_party_id': 'tp-77'}}");
		RSFacebookManager.GetAppUserID();
		settle();
		assertTrue(nativeCalls().contains("nativeAppUserIDCallBack(tp-77)"));
	}

	@Test
	public void aLoadedBannerShowsOnceOverTheGameAndHidesAndAnEmptyOneFails() throws Exception {
		start(CYWUtil.BILLING_STORE.GOOGLE);
		GraphServer.load("{'ads/banner-1': {'title': 'New bingo rooms'}}");
		RSFacebookManager.InitializeFBAdBanner("banner-1", "hash");
		// The banner is loaded and attached over the content view; showing it again adds nothing,
		// and a click reports through the banner listener.
		RSFacebookManager.ShowFBBanner(false);
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		android.view.View banner = shownOver(controller.get());
		int shown = content.getChildCount();
		RSFacebookManager.ShowFBBanner(false);
		assertEquals(shown, content.getChildCount());
		banner.performClick();
		assertTrue(nativeCalls().containsAll(Arrays.asList("nativeBannerLoadedCallBack()", "nativeBannerAdClickedCallBack()")));
		RSFacebookManager.HideFBBanner();
		assertNull(banner.getParent());

		int views = content.getChildCount();
		// banner-2 is not in the graph, so its load fails and no view is attached.
		RSFacebookManager.InitializeFBAdBanner("banner-2", "hash");
		RSFacebookManager.ShowFBBanner(false);
		assertTrue(nativeCalls().contains("nativeBannerAdFailedCallBack()"));
		assertEquals(views, content.getChildCount());
	}

	@Test
	public void anInterstitialShowsOnlyAfterItsInitialisationAndReportsEachStep() throws Exception {
		start(CYWUtil.BILLING_STORE.GOOGLE);
		GraphServer.load("{'ads/inter-1': {'title': 'Double coins today'}}");
		// Before InitializeFBInterstitial the loader's check fails, so nothing is loaded or
		// reported.
		RSFacebookManager.ShowFBInterstitial();
		assertTrue(nativeCalls().stream().noneMatch(call -> call.contains("Interstitial")));

		RSFacebookManager.InitializeFBInterstitial("inter-1", "hash");
		RSFacebookManager.ShowFBInterstitial();
		// The interstitial is shown as soon as it loads; the positive press clicks it, and its
		// dismissal destroys it and reports back.
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(nativeCalls().containsAll(Arrays.asList("nativeInterstitialAdLoadedCallBack()",
				"nativeInterstitialAdClickedCallBack()", "nativeInterstitialAdDismissedCallBack()")));

		RSFacebookManager.InitializeFBInterstitial("inter-2", "hash");
		RSFacebookManager.ShowFBInterstitial();
		assertTrue(nativeCalls().contains("nativeInterstitialAdFailedCallBack()"));
	}
}
