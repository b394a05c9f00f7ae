package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.GraphServer;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Facebook SDK's feed and requests dialogs: a dialog with Send and Cancel. Send
 * posts the feed story to me/feed (completing with its post_id), or stores a request from the
 * user to each id in "to" (completing with the request id); Cancel completes with
 * FacebookOperationCanceledException. Without a network the dialog completes with a
 * FacebookException and does not show.
 */
public class WebDialog extends AlertDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final Session session;
	private final Bundle params;
	private final boolean feed;
	private OnCompleteListener listener;
	private boolean completed = false;

	private WebDialog(Context context, Session session, Bundle params, boolean feed) {
		super(context);
		this.session = session;
		this.params = params;
		this.feed = feed;
		setTitle(feed ? "Share" : "Send a request");
		setMessage(params.getString("message", params.getString("to", "")));
		setButton(BUTTON_POSITIVE, "Send", (dialog, which) -> send());
		setButton(BUTTON_NEGATIVE, "Cancel", (dialog, which) -> cancel());
		setOnCancelListener(dialog -> complete(null, new FacebookOperationCanceledException("User canceled the dialog")));
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		if (((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
			complete(null, new FacebookException("The dialog could not be loaded: no network"));
		} else {
			super.show();
		}
	}

	private void send() {
		Bundle values = new Bundle();
		// Send answers from the in-memory GraphServer on the calling thread, whereas the SDK's
		// dialog submits a web page to Facebook.
		Response answer = new Request(session, feed ? "me/feed" : "me", feed ? params : null, feed ? HttpMethod.POST : HttpMethod.GET).executeAndWait();
		if (answer.getError() != null) {
			complete(null, new FacebookException(answer.getError().toString()));
			return;
		}
		if (feed) {
			values.putString("post_id", (String) answer.getGraphObject().getProperty("id"));
			complete(values, null);
			return;
		}
		String[] to = TextUtils.split(params.getString("to", "").replaceAll("[\\[\\]\\s]", ""), ",");
		try {
			JSONObject me = answer.getGraphObject().getInnerJSONObject();
			JSONObject from = new JSONObject().put("id", me.optString("id")).put("name", me.optString("name"));
			String request = to.length == 0 ? null : GraphServer.newId();
			for (int i = 0; i < to.length; i++) {
				GraphServer.post(to[i] + "/apprequests", new JSONObject().put("id", request + "_" + to[i]).put("from", from)
						.put("to", new JSONObject().put("id", to[i])).put("message", params.getString("message"))
						.put("data", params.getString("data")).put("created_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date())));
				values.putString("to[" + i + "]", to[i]);
			}
			values.putString("request", request);
			complete(values, null);
		} catch (JSONException e) {
			complete(null, new FacebookException(e.getMessage()));
		}
	}

	private void complete(Bundle values, FacebookException error) {
		if (!completed) {
			completed = true;
			if (listener != null) {
				listener.onComplete(values, error);
			}
		}
	}

	public static class Builder {
		private final Context context;
		private final Session session;
		private final Bundle params;
		private final boolean feed;
		private OnCompleteListener listener;

		/**
		 * There is no open-session check here, unlike the SDK's builder, which throws
		 * FacebookException for a session that is not open; in this stub a closed session only
		 * fails at Send, with GraphServer's error.
		 */
		Builder(Context context, Session session, Bundle params, boolean feed) {
			this.context = context;
			this.session = session;
			this.params = params;
			this.feed = feed;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			WebDialog dialog = new WebDialog(context, session, params, feed);
			dialog.setOnCompleteListener(listener);
			return dialog;
		}
	}

	public static class FeedDialogBuilder extends Builder {
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			super(context, session, params, true);
		}
	}

	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle params) {
			super(context, session, params, false);
		}
	}
}
