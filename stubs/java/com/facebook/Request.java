package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.model.GraphUser;

/**
 * Stand-in for the Facebook SDK 3 Request: a Graph API call answered by GraphServer. Callbacks run
 * on the thread of executeAndWait, or on the main thread after executeAsync.
 */
public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
		this(session, graphPath, parameters, httpMethod, null);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, response -> callback.onCompleted(
				response.getGraphObject() == null ? null : new GraphUser(response.getGraphObject().getInnerJSONObject()), response));
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, null, HttpMethod.GET, callback);
	}

	public static Request newDeleteObjectRequest(Session session, String id, Callback callback) {
		return new Request(session, id, null, HttpMethod.DELETE, callback);
	}

	/**
	 * Asks for the app's id of the user at APP_ID/custom_audience_third_party_id, the app id being
	 * the manifest's meta-data com.facebook.sdk.ApplicationId.
	 */
	public static Request newCustomAudienceThirdPartyIdRequest(Session session, Context context, Callback callback) {
		String appId;
		try {
			appId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("com.facebook.sdk.ApplicationId");
		} catch (PackageManager.NameNotFoundException e) {
			throw new FacebookException("No application id: " + e.getMessage());
		}
		return new Request(session, appId + "/custom_audience_third_party_id", null, HttpMethod.GET, callback);
	}

	public static RequestAsyncTask executeBatchAsync(Request... requests) {
		RequestAsyncTask task = new RequestAsyncTask(requests);
		task.execute();
		return task;
	}

	public RequestAsyncTask executeAsync() {
		return executeBatchAsync(this);
	}

	public Response executeAndWait() {
		Response response = send();
		complete(response);
		return response;
	}

	Response send() {
		// The stub answers from the in-memory GraphServer, not over HTTP as the SDK's Request
		// does, so no network is used and each call returns at once.
		return GraphServer.execute(session, graphPath, parameters, httpMethod);
	}

	void complete(Response response) {
		if (callback != null) {
			callback.onCompleted(response);
		}
	}
}
