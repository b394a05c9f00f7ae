/*
 * Acts as the game's main activity: it loads the native cocos2dcpp library, configures billing for
 * the store chosen in billing_store, and sets up push registration, ads and analytics for that
 * store. On the Google store it registers with Google Cloud Messaging in the background and caches
 * the ID in shared preferences tied to the app version; on Amazon it registers with ADM. Lifecycle
 * callbacks forward pause, resume and destroy to GameCircle on Amazon or Tapjoy elsewhere, plus
 * Adjust and AdColony, and onResume keeps the window in immersive full screen.
 */
package com.cysanix.larrykingbingo;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.bradaza.cywjavalib.CYWActivity;
import com.bradaza.cywjavalib.CYWInAppBilling;
import com.bradaza.cywjavalib.CYWUtil;
import com.bradaza.cywjavalib.RSAdjustManager;
import com.bradaza.cywjavalib.RSGenericUtils;
import com.facebook.Session;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.tapjoy.TapjoyConnect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("NewApi")
public class LarryKingBingo extends CYWActivity{
	private static final boolean DEBUG_MODE = BuildConfig.DEBUG; 
	private final static int NOTIFY_NOTPLAYEDTODAY_ID = 192837;
	private final static int NOTIFY_HOURLYBONUS_ID = 503749;
	private final static int NOTIFY_NOTPLAYEDXDAYS_ID = 433565;
	public static AlarmManager alarmMgr = null;
	public static List<PendingIntent> alarmList = new ArrayList<PendingIntent>();
	/**
	 * Set in onCreate so static calls such as QuitGame can reach the running activity.
	 */
	static LarryKingBingo this_class;
	
	/**
	 * Derived from billing_store in onCreate and used there to skip Tapjoy on Amazon.
	 */
	private static boolean AMAZON_MODE = false;
	
	/**
	 * Selects the store branch taken in onCreate, onPause, onResume and onDestroy.
	 */
	public static CYWUtil.BILLING_STORE billing_store = CYWUtil.BILLING_STORE.GOOGLE;
	public static boolean ENABLE_TAPJOY = true;

	private static boolean requestConnectCalled = false;
	
	 public static native void nativeHandlePurchase(String result);

	GoogleCloudMessaging gcm;
	AtomicInteger msgId = new AtomicInteger();

	String regid;

	public static final String PROPERTY_REG_ID = "registration_id";

	private static final String PROPERTY_APP_VERSION = "appVersion";

	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	Context context;

	static {
		// Loads the native library when the class is first loaded, before any native method such
		// as nativeHandlePurchase can be called.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Billing is configured before super.onCreate, with the key from the first line of
		// R.raw.key and the salt hex-encoded by HexKey.
		CYWUtil.GetInstance().EnableBilling(billing_store, LoadText(R.raw.key), HexKey("KEY_SALT_PLACEHOLDER"));
		AMAZON_MODE = billing_store == CYWUtil.BILLING_STORE.AMAZON;
		super.onCreate(savedInstanceState);
		this_class = this;
		alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Creating MiscManager here sets up its preferences editor, which SetPushRegId needs when
		// a push ID arrives later.
		MiscManager.GetInstance();
		if (billing_store == CYWUtil.BILLING_STORE.GOOGLE)
			CYWInAppBilling.EnableDebugLogging(DEBUG_MODE);

		if (billing_store == CYWUtil.BILLING_STORE.GOOGLE) {

			AppLovinManager.InitAppLovin();

			context = getApplicationContext();
			// Check device for Play Services APK.
			if (checkPlayServices()) {
				gcm = GoogleCloudMessaging.getInstance(this);
				regid = getRegistrationId(context);
				Log.v("GoogleCloudMessaging",
						"GoogleCloudMessaging reg id =" + regid);
				// An empty ID means none is stored or it was stored by another app version, so a
				// fresh registration runs off the main thread.
				if (regid.length() == 0) {
					registerInBackground();
				}
			}

		} else if (billing_store == CYWUtil.BILLING_STORE.AMAZON) {

			boolean ADMAvailable = false;
			// The ADM class is probed by name, and registration is skipped when it cannot be
			// loaded.
			try {
				Class.forName("com.amazon.device.messaging.ADM");
				ADMAvailable = true;
			} catch (ClassNotFoundException e) {

			}
			if (ADMAvailable) {
				ADMMessageHandler.Register(this);
			}

		} else if (billing_store == CYWUtil.BILLING_STORE.SAMSUNG) {

		}
		if (ENABLE_TAPJOY && !AMAZON_MODE) {
			
			TapjoyManager.GetInstance().RegisterTapJoy();
		}
		
		RSAdjustManager.StartSession();
		
		AdColonyManager.InitAdColony(RSGenericUtils.GetVersionName());

	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			// Used by the GCM cache to tell whether a stored ID belongs to this build.
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public String HexKey(String salt) {
		// The salt's bytes are read as a signed big-endian integer and printed in hex, zero-padded
		// to at least 40 digits; for "ab", bytes 0x61 0x62 give "6162" after 36 zeros.
		return String.format("%040x", new BigInteger(salt.getBytes()));
	}

	public String LoadText(int id) {
		String outString = "";
		InputStream inputStream = getResources().openRawResource(
				id);

		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader buffreader = new BufferedReader(inputreader);
		try {
			// Only the first line is returned; the result is "" if reading fails and null if the
			// resource is empty.
			outString = buffreader.readLine();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return outString;
	}
	
	
	
	@Override
	public void onStart() {

		super.onStart();

		// Flurry sessions run only for the Google store and never in debug builds; onStop uses the
		// same test so start and end stay paired.
		if (CYWUtil.GetInstance().GetTargetStore() == CYWUtil.BILLING_STORE.GOOGLE)
			if (!DEBUG_MODE) {
				FlurryManager.onStart();
			}

	}


	@Override
	protected void onStop() {

		super.onStop();
		if (CYWUtil.GetInstance().GetTargetStore() == CYWUtil.BILLING_STORE.GOOGLE)
			if (!DEBUG_MODE) {
				FlurryManager.onStop();
			}

	}

	public void onBackPressed() {

		Log.d("keyevent", "keyevent onBackPressed");
		super.onBackPressed();

	}

	
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	    {
			 return super.onKeyDown(keyCode, event);
	    }

	  @Override 
	    public boolean dispatchKeyEvent(KeyEvent event) 
	    { 

			Log.d("keyevent","keyevent dispatchKeyEvent");
	        return super.dispatchKeyEvent(event); 
	    } 
	



	protected void onPause() {
		// On Amazon, GameCircle is paused; otherwise Tapjoy is paused when enabled. Adjust and
		// AdColony are paused for every store after the base class.
		if(billing_store == CYWUtil.BILLING_STORE.AMAZON)
		{
			GameCircleManager.onPause();
		}
		else if (ENABLE_TAPJOY)
			TapjoyManager.OnPause();
		
		super.onPause();
		Adjust.onPause();
		AdColonyManager.onPause();

	}

	@SuppressLint("NewApi")
	protected void onResume() {
		if(billing_store == CYWUtil.BILLING_STORE.AMAZON)
		{
			GameCircleManager.onResume();
		}
		else if (ENABLE_TAPJOY)
		{
			// The flag marks a return from the offer wall, so it is cleared and the point balance
			// is fetched once.
			if(TapjoyManager.launchedOfferWall)
			{
				TapjoyManager.launchedOfferWall = false;
				TapjoyManager.GetTapPoints();
			}
			TapjoyManager.OnResume();
		}

			super.onResume();

		// The listener is registered on each resume, and only from KitKat on; earlier versions use
		// the window-flag path in setStatusBarVisibility.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View decorView = getWindow().getDecorView();
			decorView
					.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
						@Override
						public void onSystemUiVisibilityChange(int visibility) {
							// re-apply immersive mode whenever the system bars change
							setStatusBarVisibility();
						}
					});
		}

		setStatusBarVisibility();
		Adjust.onResume(this);
		AdColonyManager.onResume();

	}

	

	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		
		// Results are forwarded to the Facebook session only when both the data and an active
		// session exist.
		if (data != null  && Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode,
					data);
		}

	}

	@Override
	public void onDestroy() {
		
		if(billing_store == CYWUtil.BILLING_STORE.AMAZON)
		{
			GameCircleManager.stop();
		}
		else if (ENABLE_TAPJOY)
			TapjoyConnect.getTapjoyConnectInstance().sendShutDownEvent();
		super.onDestroy();

	}
	

	public static void QuitGame() {
		// this_class is set only in onCreate, so this needs an activity to have been created; it
		// calls onDestroy directly rather than finishing the activity.
		this_class.onDestroy();
	}

	public void setStatusBarVisibility() {
		// Before KitKat only the full-screen window flag is used; later versions hide the status
		// and navigation bars in sticky immersive mode, where a swipe shows them briefly.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			
			View decorView = getWindow().getDecorView();
			int uiOptions= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
					uiOptions|= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav
		    uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
		    uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		    decorView.setSystemUiVisibility(uiOptions);
					
		}
	}

	// Asynchronous task registration
	private void registerInBackground() {
		// The registration call blocks, so it runs in an AsyncTask. On success the ID goes to
		// MiscManager and the preferences. On IOException only an error text is built and nothing
		// is stored, so the next launch registers again.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					regid = gcm.register(getString(R.string.PROJECT_ID));
					msg = "Device registered, registration ID=" + regid;

					MiscManager.SetPushRegId(regid);

					Log.v("GoogleCloudMessaging",
							"GoogleCloudMessaging reg id =" + regid);

					// Persist the regID - no need to register again.
					storeRegistrationId(context, regid);
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();

				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
			}
		}.execute(null, null, null);
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	private void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getGcmPreferences(context);
		int appVersion = getAppVersion(context);

		SharedPreferences.Editor editor = prefs.edit();
		// The ID is saved with the current version code so getRegistrationId can discard it after
		// an update.
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there
	 * is one.
	 * 
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGcmPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.length() == 0) {
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			return "";
		}
		return registrationId;
	}
	
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			// Recoverable problems show the Play Services dialog with request code 9000; anything
			// else finishes the activity. Both paths return false.
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private SharedPreferences getGcmPreferences(Context context) {
		// The registration ID is persisted in shared preferences.
		return getSharedPreferences(LarryKingBingo.class.getSimpleName(), Context.MODE_PRIVATE);
	}


	
}
