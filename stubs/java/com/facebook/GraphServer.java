package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Random;

/**
 * Stand-in for Facebook's servers: the Graph API and Audience Network's ad server. It holds the
 * graph that a test or the start example hands to load() as JSON: an object whose keys are paths
 * ("me", "me/friends", "me/likes", "me/apprequests", "APP_ID/custom_audience_third_party_id",
 * "ads/PLACEMENT_ID") and whose values are the objects there; a list is an object with a "data"
 * array. A GET answers the object at a path or the listed object with that id, a POST adds an
 * object to the list at a path and answers its id, a DELETE removes an object by id. Paths under
 * "me" need an open session.
 */
public final class GraphServer {
	private static JSONObject graph = new JSONObject();
	private static final Random random = new Random();

	public static synchronized void load(String json) throws JSONException {
		graph = new JSONObject(json);
	}

	static synchronized Response execute(Session session, String graphPath, Bundle parameters, HttpMethod method) {
		String path = graphPath.replaceAll("\\?.*$", "").replaceAll("^/+|/+$", "");
		if (path.startsWith("me") && (session == null || !session.isOpened())) {
			return new Response(null, new FacebookRequestError("An active access token must be used to query information about the current user."));
		}
		try {
			if (method == HttpMethod.POST) {
				JSONObject object = new JSONObject();
				for (String key : parameters.keySet()) {
					object.put(key, parameters.get(key));
				}
				return found(new JSONObject().put("id", post(path, object)));
			}
			if (method == HttpMethod.DELETE) {
				return delete(path) ? found(new JSONObject().put("success", true)) : new Response(null, new FacebookRequestError("Unsupported delete request: /" + path));
			}
			JSONObject object = find(path);
			return object != null ? found(new JSONObject(object.toString())) : new Response(null, new FacebookRequestError("Unknown path components: /" + path));
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(e.getMessage()));
		}
	}

	/**
	 * Adds the object to the list at the path, under a new id unless it has one, and answers the id.
	 */
	public static synchronized String post(String path, JSONObject object) throws JSONException {
		if (!object.has("id")) {
			object.put("id", newId());
		}
		JSONObject list = graph.optJSONObject(path);
		if (list == null) {
			graph.put(path, list = new JSONObject());
		}
		if (!list.has("data")) {
			list.put("data", new JSONArray());
		}
		list.getJSONArray("data").put(object);
		return object.getString("id");
	}

	public static String newId() {
		return Long.toString(100000000000000L + random.nextInt(Integer.MAX_VALUE));
	}

	/**
	 * The ad Audience Network fills a placement with, or null for no fill.
	 */
	public static synchronized JSONObject ad(String placementId) {
		return find("ads/" + placementId);
	}

	private static Response found(JSONObject object) {
		return new Response(new com.facebook.model.GraphObject(object), null);
	}

	private static JSONObject find(String path) {
		JSONObject object = graph.optJSONObject(path);
		for (Iterator<String> keys = graph.keys(); object == null && keys.hasNext();) {
			JSONArray data = listAt(keys.next());
			for (int i = 0; data != null && i < data.length(); i++) {
				if (path.equals(data.optJSONObject(i).optString("id"))) {
					object = data.optJSONObject(i);
				}
			}
		}
		return object;
	}

	private static boolean delete(String id) {
		boolean deleted = graph.remove(id) != null;
		for (Iterator<String> keys = graph.keys(); keys.hasNext();) {
			JSONArray data = listAt(keys.next());
			for (int i = data == null ? -1 : data.length() - 1; i >= 0; i--) {
				if (id.equals(data.optJSONObject(i).optString("id"))) {
					data.remove(i);
					deleted = true;
				}
			}
		}
		return deleted;
	}

	private static JSONArray listAt(String path) {
		JSONObject list = graph.optJSONObject(path);
		return list == null ? null : list.optJSONArray("data");
	}
}
