package com.cysanix.larrykingbingo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bradaza.cywjavalib.CYWUtil;
import com.bradaza.cywjavalib.RSFacebookManager;
import com.facebook.GraphServer;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

import org.json.JSONArray;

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
		answerLogin(Activity.RESULT_OK);
		return game;
	}

	/** The user's answer on the login screen, handed back to the game as an activity result. */
	void answerLogin(int result) {
		Intent login = shadowOf(game).getNextStartedActivityForResult().intent;
		shadowOf(game).receiveResult(login, result, new Intent());
	}

	static JSONArray listAt(String path) {
		return new Request(Session.getActiveSession(), path, null, HttpMethod.GET).executeAndWait().getGraphObject()
				.getInnerJSONObject().optJSONArray("data");
	}
}
