/*
 * Tests the session and publishing paths of RSFacebookManager: login with permissions, declined
 * login, the cached token, background and dialog feed posts, Open Graph stories, user details and
 * friend lists. answerLogin replies to the login or permission prompt, and GraphServer records
 * posts under paths such as me/feed.
 */
package com.cysanix.larrykingbingo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.bradaza.cywjavalib.CYWUtil;
import com.bradaza.cywjavalib.RSFacebookManager;
import com.facebook.GraphServer;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

import org.json.JSONObject;
import org.junit.Test;

public class FacebookTest extends FacebookTestBase {
	@Test
	public void loginOpensASessionWithThePermissionsAskedAndTheGameHearsItUntilItCloses() throws Exception {
		// The two permissions asked for are granted; publish_actions was not asked for, so it is
		// not granted.
		loggedIn("email", "user_likes");

		assertTrue(nativeCalls().contains("nativeLogInSuccessCallBack()"));
		assertTrue(RSFacebookManager.IsSessionActive() && RSFacebookManager.HasGranted("user_likes"));
		assertFalse(RSFacebookManager.HasGranted("publish_actions"));

		// After CloseSession the player is logged out, and the success callback was heard only
		// once.
		RSFacebookManager.CloseSession();
		settle();
		assertFalse(RSFacebookManager.IsLoggedIn());
		assertEquals(1, count(nativeCalls(), "nativeLogInSuccessCallBack()"));
	}

	@Test
	public void aDeclinedLoginClearsTheSessionAndTheGameHearsTheFailure() throws Exception {
		game = start(CYWUtil.BILLING_STORE.GOOGLE);
		// Cancelling the login prompt leaves no active session and reports the failure to the
		// game.
		RSFacebookManager.OpenSessionWithAllowLoginUI(true);
		answerLogin("Cancel");

		assertTrue(nativeCalls().contains("nativeLogInFailCallBack()"));
		assertNull(Session.getActiveSession());
		assertFalse(RSFacebookManager.IsLoggedIn());
	}

	@Test
	public void theCachedTokenLogsInAgainUntilTheSessionIsClosed() throws Exception {
		loggedIn("email");
		// Dropping the active session still leaves the cached token, which keeps the player logged
		// in with the email grant until CloseSession clears it.
		Session.setActiveSession(null);
		assertFalse(RSFacebookManager.IsSessionActive());
		assertTrue(RSFacebookManager.IsCashedTokenLoaded());
		assertTrue(RSFacebookManager.IsLoggedIn() && RSFacebookManager.HasGranted("email"));

		RSFacebookManager.CloseSession();
		assertFalse(RSFacebookManager.IsSessionActive());
		assertFalse(RSFacebookManager.IsLoggedIn());
	}

	@Test
	public void publishingInTheBackgroundPostsOnlyOnceThePlayerGrantsPublishActions() throws Exception {
		loggedIn();
		// A feed post that fails, here for want of a session, is not reported as published.
		new Request(null, "me/feed", null, HttpMethod.POST, RSFacebookManager._callback).executeAndWait();
		String[] keys = { "message", "link" };
		RSFacebookManager.PublishToFeedInBackground(keys, new String[] { "I lost", "https://bingo.example.com" });
		settle();
		assertFalse(nativeCalls().contains("nativePublishedCallBack()"));
		answerLogin("Cancel");
		settle();
		assertFalse(nativeCalls().contains("nativePublishedCallBack()"));

		RSFacebookManager.PublishToFeedInBackground(keys, new String[] { "I won!", "https://bingo.example.com" });
		answerLogin("Log in");
		settle();

		assertTrue(RSFacebookManager.HasGranted("publish_actions"));
		assertEquals(1, listAt("me/feed").length());
		assertEquals("I won!", listAt("me/feed").getJSONObject(0).getString("message"));
		assertEquals(1, count(nativeCalls(), "nativePublishedCallBack()"));
	}

	@Test
	public void theFeedDialogReportsOnlyAPostedStory() throws Exception {
		loggedIn();
		RSFacebookManager.PublishToFeed(new String[] { "message" }, new String[] { "Bingo!" });
		// Cancelling the feed dialog posts nothing and sends no callback; confirming it posts one
		// story and sends one callback.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(nativeCalls().contains("nativePublishedCallBack()"));

		RSFacebookManager.PublishToFeed(new String[] { "message" }, new String[] { "Bingo!" });
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, count(nativeCalls(), "nativePublishedCallBack()"));
		assertEquals(1, listAt("me/feed").length());
	}

	@Test
	public void openGraphStoriesPostOnlyAfterThePermissionIsGrantedOrAtOnceWithIt() throws Exception {
		loggedIn();
		// Cancelling the permission prompt keeps the session open but without publish_actions, and
		// the story is not posted.
		RSFacebookManager.RSPublishOpenGraphStory("me/bingo:win", "game", "https://bingo.example.com/game/0");
		answerLogin("Cancel");
		settle();
		assertTrue(Session.getActiveSession().isOpened());
		assertFalse(RSFacebookManager.HasGranted("publish_actions"));

		RSFacebookManager.RSPublishOpenGraphStory("me/bingo:win", "game", "https://bingo.example.com/game/1");
		answerLogin("Log in");
		settle();
		assertEquals(1, listAt("me/bingo:win").length());
		assertEquals("https://bingo.example.com/game/1", listAt("me/bingo:win").getJSONObject(0).getString("game"));

		// With publish_actions already granted, the explicit story posts without a prompt as the
		// second entry, carrying its message and fb:explicitly_shared set to true.
		RSFacebookManager.RSPublishOpenGraphStoryExplicit("me/bingo:win", "game", "https://bingo.example.com/game/2", "Two in a row");
		JSONObject explicit = listAt("me/bingo:win").getJSONObject(1);
		assertEquals("Two in a row", explicit.getString("message"));
		assertTrue(explicit.getBoolean("fb:explicitly_shared"));
	}

	@Test
	public void userDetailsFillTheGettersOnceLoggedIn() throws Exception {
		game = start(CYWUtil.BILLING_STORE.GOOGLE);
		GraphServer.load(GRAPH);
		// Without a session, the details request reports nothing to the game.
		RSFacebookManager.PopulateUserDetails();
		settle();
		assertFalse(nativeCalls().contains("nativeUserDetailsCallBack()"));

		loggedIn();
		RSFacebookManager.PopulateUserDetails();
		settle();
		assertTrue(nativeCalls().contains("nativeUserDetailsCallBack()"));
		assertEquals("1001", RSFacebookManager.GetUserID());
		assertEquals("Larry Player", RSFacebookManager.GetUserName());
		assertEquals("Larry|Player|larry@example.com|male", RSFacebookManager.GetFirstName() + "|" + RSFacebookManager.GetLastName()
				+ "|" + RSFacebookManager.GetEmail() + "|" + RSFacebookManager.GetGender());

		// Dropping email and gender from the graph still reports the details, and the missing
		// email reads as null.
		GraphServer.load(GRAPH.replace(", 'email': 'larry@example.com', 'gender': 'male'", ""));
		RSFacebookManager.PopulateUserDetails();
		settle();
		assertEquals(2, count(nativeCalls(), "nativeUserDetailsCallBack()"));
		assertNull(RSFacebookManager.GetEmail());
	}

	@Test
	public void friendListsHoldAllFriendsThePlayingOnesOrTheNonPlayingOnes() throws Exception {
		loggedIn();
		RSFacebookManager.PopulateFriendsDetails();
		settle();
		assertArrayEquals(new String[] { "1", "2", "3" }, RSFacebookManager.GetFriendsData());
		assertArrayEquals(new String[] { "Ann", "Bob", "Cy" }, RSFacebookManager.GetFriendsName());
		assertTrue(nativeCalls().contains("nativeFriendsCallBack()"));

		// Loading only the playing friends replaces GetFriendsData with friend 1 alone.
		RSFacebookManager.PopulatePlayingFriendsDetails();
		settle();
		assertArrayEquals(new String[] { "1" }, RSFacebookManager.GetFriendsData());

		// The non-playing list is read through its own getters and holds only Bob here.
		RSFacebookManager.PopulateNonPlayingFriendsDetails();
		settle();
		assertEquals(1, RSFacebookManager.GetNonPlayingFriendsCount());
		assertEquals("2 Bob", RSFacebookManager.GetNonPlayingFriendsID(0) + " " + RSFacebookManager.GetNonPlayingFriendsName(0));
		assertEquals(2, RSFacebookManager.GetFriendsCount());
		assertTrue(nativeCalls().contains("nativeNonPlayingFriendsCallBack()"));
	}
}
