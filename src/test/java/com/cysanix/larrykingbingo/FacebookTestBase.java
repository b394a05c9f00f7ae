package com.cysanix.larrykingbingo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradaza.cywjavalib.CYWUtil;
import com.bradaza.cywjavalib.RSFacebookManager;
import com.facebook.GraphServer;
import com.facebook.HttpMethod;
import com.facebook.LoginActivity;
import com.facebook.Request;
import com.facebook.Session;

import org.json.JSONArray;
import org.robolectric.Robolectric;

/** Facebook's side for the tests: the graph they hand its server, and the user's answers. */
abstract class FacebookTestBase extends GameTestBase {
	static final String GRAPH = "{'me': {'id': '10 01', 'name': 'Larry Player', 'first_name': 'Larry', 'last_name': 'Player',"
			+ " 'email': 'larry@example.com', 'gender': 'male'},"
			+ " 'me/friends': {'data': [{'id': '1', 'name': 'Ann', 'installed': true}, {'id': '2', 'name': 'Bob'},"
			+ " {'id': '3', 'name': 'Cy', 'installed': false}]}, 'me/likes': {'data': [{'id': 'page1'}]}}";
	LarryKingBingo game;

	LarryKingBingo loggedIn(String... permissions) throws Exception {
		game = start(CYWUtil.BILLING_STORE.GOOGLE);
		GraphServer.load(GRAPH);
		RSFacebookManager.SetPermissions(permissions);
		RSFacebookManager.OpenSessionWithAllowLoginUI(true);
		answerLogin("Log in");
		return game;
	}

	/**
	 * The user presses a button of the login screen that the game started, declared in its
	 * manifest, and the screen's result goes back to the game, which hears of the new state.
	 */
	void answerLogin(String button) {
		Intent login = shadowOf(game).getNextStartedActivityForResult().intent;
		assertNotNull(game.getPackageManager().resolveActivity(login, 0));
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		ViewGroup views = (ViewGroup) shownOver(screen);
		for (int i = 0; i < views.getChildCount(); i++) {
			if (views.getChildAt(i) instanceof Button && ((Button) views.getChildAt(i)).getText().toString().equals(button)) {
				views.getChildAt(i).performClick();
			}
		}
		assertTrue(screen.isFinishing());
		shadowOf(game).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static JSONArray listAt(String path) {
		return new Request(Session.getActiveSession(), path, null, HttpMethod.GET).executeAndWait().getGraphObject()
				.getInnerJSONObject().optJSONArray("data");
	}
}
