package com.facebook;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK 3 Session and its login service. Without a cached token, opening
 * with login UI starts the login screen (LoginActivity) for a result, and so does asking for new
 * publish permissions; onActivityResult takes the user's answer. RESULT_OK logs in with the
 * permissions asked (OPENED) or adds the new ones (OPENED_TOKEN_UPDATED). Anything else fails the
 * login, or leaves the open session and its permissions as they were and reports the cancel. The
 * token and its permissions are cached in the app's preferences, so a later open, with or without
 * login UI, opens them again until closeAndClearTokenInformation. As in the SDK, the callbacks hear
 * of each state change from the main looper, after the call that made it has returned.
 */
public class Session {
	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;
	private static Session activeSession = null;

	private final SharedPreferences cache;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private List<String> requestedPermissions;
	private NewPermissionsRequest permissionsRequest;
	private SessionState state = SessionState.CREATED;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		private final Activity activity;
		private final List<String> permissions;
		private StatusCallback callback;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}

		public NewPermissionsRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	private Session(Context context) {
		cache = context.getSharedPreferences("com.facebook.Session", Context.MODE_PRIVATE);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions, StatusCallback callback) {
		return open(activity, allowLoginUI, permissions, callback);
	}

	public static Session openActiveSession(Context context, Fragment fragment, boolean allowLoginUI, StatusCallback callback) {
		return open(context, allowLoginUI, null, callback);
	}

	private static Session open(Context context, boolean allowLoginUI, List<String> permissions, StatusCallback callback) {
		Session session = new Session(context);
		String token = session.cache.getString("token", null);
		if (token == null && !allowLoginUI) {
			return null;
		}
		setActiveSession(session);
		if (callback != null) {
			session.callbacks.add(callback);
		}
		if (token != null) {
			session.permissions.addAll(Arrays.asList(TextUtils.split(session.cache.getString("permissions", ""), ",")));
			session.state = SessionState.CREATED_TOKEN_LOADED;
			session.setState(SessionState.OPENED, null);
		} else {
			session.requestedPermissions = permissions;
			session.setState(SessionState.OPENING, null);
			((Activity) context).startActivityForResult(LoginActivity.newIntent(context, permissions), DEFAULT_AUTHORIZE_ACTIVITY_CODE);
		}
		return session;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || (state != SessionState.OPENING && permissionsRequest == null)) {
			return false;
		}
		if (permissionsRequest != null) {
			NewPermissionsRequest request = permissionsRequest;
			permissionsRequest = null;
			Exception exception = null;
			if (resultCode == Activity.RESULT_OK) {
				grant(request.permissions);
				setState(SessionState.OPENED_TOKEN_UPDATED, null);
			} else {
				exception = new FacebookOperationCanceledException("User canceled the permissions request.");
				setState(state, exception);
			}
			if (request.callback != null) {
				post(request.callback, state, exception);
			}
		} else if (resultCode == Activity.RESULT_OK) {
			cache.edit().putString("token", UUID.randomUUID().toString()).commit();
			grant(requestedPermissions);
			setState(SessionState.OPENED, null);
		} else {
			setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("Log in attempt aborted."));
		}
		return true;
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		if (!isOpened()) {
			throw new UnsupportedOperationException("Session: new permissions can only be asked for an open session.");
		}
		permissionsRequest = request;
		request.activity.startActivityForResult(LoginActivity.newIntent(request.activity, request.permissions), DEFAULT_AUTHORIZE_ACTIVITY_CODE);
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public SessionState getState() {
		return state;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public void close() {
		if (!state.isClosed()) {
			setState(SessionState.CLOSED, null);
		}
	}

	public void closeAndClearTokenInformation() {
		cache.edit().clear().commit();
		close();
	}

	private void grant(List<String> asked) {
		if (asked != null) {
			for (String permission : asked) {
				if (!permissions.contains(permission)) {
					permissions.add(permission);
				}
			}
		}
		cache.edit().putString("permissions", TextUtils.join(",", permissions)).commit();
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			post(callback, newState, exception);
		}
	}

	private void post(StatusCallback callback, SessionState state, Exception exception) {
		handler.post(() -> callback.call(this, state, exception));
	}
}
