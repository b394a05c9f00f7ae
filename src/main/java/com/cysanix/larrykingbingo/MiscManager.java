/*
 * Keeps app-wide helpers for the native game: the push registration ID, a private "Preferences"
 * store, support-ticket and web-view flags, the version code and a hashed device ID. GetInstance
 * must run first, because it creates the preferences editor that SaveString, and so SetPushRegId,
 * writes through. A new push ID is stored, saved, and then handed to native code on the UI thread.
 */
package com.cysanix.larrykingbingo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bradaza.cywjavalib.CYWUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MiscManager {
	private static MiscManager instance = null;
	private static String PushRegId = "";
	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor editor;
    private static boolean isSupportTicketActive = false;
    private static boolean webviewActive = false;

	/**
	 * Synchronized so concurrent first calls create one instance and one editor; later calls
	 * return the same instance.
	 */
	public static synchronized MiscManager GetInstance() {
		if (instance == null) {
			instance = new MiscManager();

			if (sharedPreferences == null) {
				sharedPreferences = CYWUtil.GetInstance().GetContext()
						.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
				editor = sharedPreferences.edit();
				editor.commit();
			}
		}
		return instance;
	}

	// call back into c++
	public static native void nativeTextCallBack(String text); 
	public static native void nativeCrossPromoCallBack(String crosspromo);
	public static native void nativeIconImageCallBack(String url);
	public static native void nativeSaveRegistrationIDCallBack(String regid);



	/**
	 * The runnable reads PushRegId when it runs on the UI thread, so native code receives whatever
	 * ID was set last by then.
	 */
	private static void SaveRegistrationIDCallBack(String msg) {

		((LarryKingBingo) CYWUtil.GetInstance().GetContext())
				.runOnUiThread(new Runnable() {
					public void run() {
						MiscManager.nativeSaveRegistrationIDCallBack(PushRegId);
					}
				});
	}

	public static String GetPushRegId() {
		return PushRegId;
	}

	public static void SetPushRegId(String _PushRegId) {
		PushRegId = _PushRegId;
		SaveString("PushRegistrationID", PushRegId);
		SaveRegistrationIDCallBack(PushRegId);

	}

	/**
	 * Each call commits immediately; editor is null until GetInstance has run.
	 */
	public static void SaveString(String id, String val) {
		editor.putString(id, val);
		editor.commit();
	}

    public static void SupportTicketActive(boolean status)
    {
        isSupportTicketActive = status;
    }


    public static boolean IsSupportTicketActive()
    {
        return isSupportTicketActive;
    }


    public static void WebViewActive(boolean status)
    {
        webviewActive = status;
    }

    public static boolean IsWebViewActive()
    {
        return webviewActive;
    }

	// open the support ticket view with the given url
    public static void ShowSupportTicket(final String url)
    {
        SupportTicketView.LoadViewWith(url);
    }

    public static void SupportTicketClosed(){
    }



	// get version code from app
	public static String GetVersionCode() {
		// Falls back to 1 when the package lookup throws; the code is returned as text, so 12
		// becomes "12".
		int versionCode = 1;
		try {
			PackageInfo pinfo = CYWUtil
					.GetInstance()
					.GetContext()
					.getPackageManager()
					.getPackageInfo(
							CYWUtil.GetInstance().GetContext().getPackageName(), 0);
			versionCode = pinfo.versionCode;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode + "";

	}
	
	// get device unique id
		public static String GetDeviceID() {

			String uid = "";

			TelephonyManager telManager = (TelephonyManager) CYWUtil.GetInstance().GetContext().getSystemService(Context.TELEPHONY_SERVICE);
			// Without a telephony device ID, ANDROID_ID is used instead, read once more if it is
			// null. A device with neither gets "".
			if (telManager.getDeviceId() == null) {
				// no telephony device id: fall back to the secure android id
				Log.d("deviceType", "deviceType : Tablet");
				uid = Settings.Secure.getString(CYWUtil.GetInstance().GetContext()
						.getContentResolver(), Settings.Secure.ANDROID_ID);

				if (uid == null) {
					uid = Settings.Secure.getString(CYWUtil.GetInstance().GetContext()
							.getContentResolver(), Settings.Secure.ANDROID_ID);
				}
			} else {
				Log.d("deviceType", "deviceType : Phone");
				uid = telManager.getDeviceId();
			}
			
			// A device with no ID gets ""; any other ID is returned as its MD5 hex digest.
			uid = uid == null ? "" : md5(uid);
			return uid;
		}
		
		public final static String md5(final String s) {
		    try {
		        // Create MD5 Hash
		        MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
		        // getBytes uses the platform default charset, so for non-ASCII input the digest
		        // depends on that charset.
		        digest.update(s.getBytes());
		        byte messageDigest[] = digest.digest();
		    
		        // Create Hex String
		        StringBuilder hexString = new StringBuilder();
		        for (byte aMessageDigest : messageDigest) {
		            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff"; 10
		            // gives "a", padded to "0a", so the 16 digest bytes give 32 hex characters.
		            String h = Integer.toHexString(0xFF & aMessageDigest);
		            while (h.length() < 2)
		                h = "0" + h;
		            hexString.append(h);
		        }
		        return hexString.toString();

		    } catch (NoSuchAlgorithmException e) {
		        e.printStackTrace();
		    }
		    // Reached only when MD5 is unavailable.
		    return "";
		}

}
