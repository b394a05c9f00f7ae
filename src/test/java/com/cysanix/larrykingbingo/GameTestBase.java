/*
 * Launches the game activity under Robolectric and gives every test the static state of a new
 * process. On its first run, newProcess records each static non-final field of the listed classes
 * and copies the contents of any collection, map or JSON object it holds. Each run then puts those
 * values back and routes AsyncTask work to a fresh single-thread executor, which endProcess stops.
 * start installs a signed Play services package and then calls launch, which sets the billing
 * store, drives the activity to visible and calls settle. The other helpers press dialog buttons,
 * find the topmost content view and read Robolectric's captured log.
 */
package com.cysanix.larrykingbingo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bradaza.cywjavalib.CYWUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the game as the Android host would, and gives each test the static state of a new
 * process: the classes keep their statics from one test to the next in Robolectric's sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	/**
	 * Classes are loaded by name, so each must be on the test classpath or Class.forName fails the
	 * first test. A class that keeps state between tests is reset only if it is listed here.
	 */
	private static final String[] STATEFUL_CLASSES = { "com.cysanix.larrykingbingo.LarryKingBingo",
			"com.cysanix.larrykingbingo.MiscManager", "com.cysanix.larrykingbingo.TapjoyManager",
			"com.cysanix.larrykingbingo.GameCircleManager", "com.cysanix.larrykingbingo.SupportTicketView",
			"com.bradaza.cywjavalib.CYWActivity", "com.bradaza.cywjavalib.CYWUtil", "com.bradaza.cywjavalib.RSGenericUtils",
			"com.bradaza.cywjavalib.RSFacebookManager", "com.bradaza.cywjavalib.RSKontagentManager", "com.facebook.Session",
			"com.facebook.GraphServer", "com.tapjoy.TapjoyConnect", "com.flurry.android.FlurryAgent", "com.kontagent.Kontagent",
			"com.adjust.sdk.Adjust", "com.applovin.sdk.AppLovinSdk",
			"com.google.android.gms.gcm.GoogleCloudMessaging" };
	/**
	 * Maps each static non-final field of STATEFUL_CLASSES to the object it held when first read.
	 * It is null until the first setup fills it, and nothing assigns it again.
	 */
	private static Map<Field, Object> processStart;
	/** What the static collections, maps and graphs held at first load, as tests add to them in place. */
	private static Map<Field, Object> contentsAtStart;
	/**
	 * Runs AsyncTask work for the current test. Each setup replaces it and each teardown shuts it
	 * down.
	 */
	ExecutorService background;
	/**
	 * Set by launch. Tests drive later lifecycle steps such as pause, stop and destroy through it.
	 */
	ActivityController<LarryKingBingo> controller;

	@Before
	@SuppressWarnings("unchecked")
	public void newProcess() throws Exception {
		// The snapshot is taken only by the first test to run, because statics keep their values
		// from one test to the next. Later tests only restore from it.
		if (processStart == null) {
			processStart = new HashMap<Field, Object>();
			contentsAtStart = new HashMap<Field, Object>();
			for (String name : STATEFUL_CLASSES) {
				for (Field field : Class.forName(name).getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
						field.setAccessible(true);
						Object value = field.get(null);
						processStart.put(field, value);
						// The object stays the same while tests add to it, so putting back the
						// reference alone would return the changed object. Its contents are
						// therefore copied now.
						if (value instanceof Collection) {
							contentsAtStart.put(field, new ArrayList<Object>((Collection<?>) value));
						} else if (value instanceof Map) {
							contentsAtStart.put(field, new HashMap<Object, Object>((Map<?, ?>) value));
						} else if (value instanceof JSONObject) {
							// A JSONObject is saved as its text, so each restore can parse a new
							// object instead of reusing the one tests changed.
							contentsAtStart.put(field, value.toString());
						}
					}
				}
			}
		}
		for (Map.Entry<Field, Object> field : processStart.entrySet()) {
			Object value = field.getValue();
			Object contents = contentsAtStart.get(field.getKey());
			// Collections and maps are emptied and refilled in place, so every other reference to
			// the same object also sees the reset.
			if (value instanceof Collection) {
				((Collection<Object>) value).clear();
				((Collection<Object>) value).addAll((Collection<?>) contents);
			} else if (value instanceof Map) {
				((Map<Object, Object>) value).clear();
				((Map<Object, Object>) value).putAll((Map<?, ?>) contents);
			} else if (value instanceof JSONObject) {
				// Only the JSON case swaps in a new object. Every other value, null included, is
				// set back as it was first read.
				value = new JSONObject((String) contents);
			}
			field.getKey().set(null, value);
		}
		// A new executor is needed for each test because endProcess shuts the previous one down,
		// and a shut-down executor accepts no further tasks.
		background = Executors.newSingleThreadExecutor();
		// Robolectric's paused AsyncTask shadow then runs background work on this thread, where
		// settle can wait for it.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void endProcess() {
		// shutdownNow interrupts a task that is still running, so it does not run on into the next
		// test.
		background.shutdownNow();
	}

	/**
	 * Adds a Play services package to the shadow package manager. With signed false its signatures
	 * stay null; StartTest expects a launch on such a device to finish the activity.
	 */
	static void installPlayServices(boolean signed) {
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		gms.versionCode = 4452000;
		gms.signatures = signed ? new Signature[] { new Signature("0a0b") } : null;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
	}

	/**
	 * start always installs signed Play services before launching. Calling launch directly lets a
	 * test leave Play services out or install a different package first.
	 */
	LarryKingBingo start(CYWUtil.BILLING_STORE store) throws Exception {
		installPlayServices(true);
		return launch(store);
	}

	LarryKingBingo launch(CYWUtil.BILLING_STORE store) throws Exception {
		// The store is set before create, so it is already in place while the activity starts up.
		LarryKingBingo.billing_store = store;
		controller = Robolectric.buildActivity(LarryKingBingo.class).create().start().resume().visible();
		settle();
		return controller.get();
	}

	/** Runs the background tasks and the main looper until both are idle. */
	void settle() throws Exception {
		// Three rounds, because work on one side can queue work on the other: a background task
		// may post to the main looper, which may start another task. Submitting an empty task and
		// waiting on it returns only after every earlier task on the single thread is done.
		for (int i = 0; i < 3; i++) {
			background.submit(() -> { }).get();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The user presses a button of the latest alert dialog. */
	static void press(int button) {
		// Idling the main looper afterwards runs whatever the click posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view an activity shows latest, over the rest of its content. */
	static View shownOver(Activity activity) {
		// android.R.id.content holds the activity's views, and its last child is the one added
		// most recently, drawn on top. If the frame is empty, getChildAt(-1) returns null.
		ViewGroup content = activity.findViewById(android.R.id.content);
		return content.getChildAt(content.getChildCount() - 1);
	}

	static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		// Messages come back in the order they were logged, so tests can compare whole sequences.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	static List<String> nativeCalls() {
		// The game's calls into native code are read from the cocos2dcpp tag, one message per
		// call, for example nativeEarnedTapPointsCallBack(50).
		return logged("cocos2dcpp");
	}

	/**
	 * Counts exact matches only, not prefixes: for ["a", "a(1)", "a"] and "a" the result is 2.
	 */
	static int count(List<String> messages, String message) {
		int count = 0;
		for (String each : messages) {
			count += each.equals(message) ? 1 : 0;
		}
		return count;
	}

	static SharedPreferences preferences(String name) {
		// Mode 0 is Context.MODE_PRIVATE. Passing the same name returns the same preferences file
		// the game writes to.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}
}
