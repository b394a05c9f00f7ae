/*
 * Static wrapper around the Kontagent analytics SDK that posts each SDK call to the UI thread of
 * the CYWActivity held by CYWUtil. SetAPIKey must come before either start method, because the
 * session opens with whatever key is stored when the posted runnable runs. Both start methods also
 * send device information and cache the sender ID that GetSenderId returns.
 */
package com.bradaza.cywjavalib;

import com.kontagent.Kontagent;

import java.util.HashMap;
import java.util.Map;

public class RSKontagentManager {

	/**
	 * Empty until SetAPIKey is called; read inside the posted runnable, not at post time.
	 */
	private static String API_Key = "";
	private static String Sender_ID = "";
	
	public static void StartProductionSession() {
		
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
			public void run() {	
				
				Kontagent.enableDebug();
				// The mode string is the only difference between the production and test start
				// methods.
				Kontagent.startSession(API_Key, CYWUtil.GetInstance().GetContext(), "production");		
				Kontagent.sendDeviceInformation(null);
				Sender_ID = Kontagent.getSenderId();
			}
		});
	}
	
	public static void StartTestSession() {
		
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
			public void run() {	
				
				Kontagent.enableDebug();
				Kontagent.startSession(API_Key, CYWUtil.GetInstance().GetContext(), "test");		
				Kontagent.sendDeviceInformation(null);
				Sender_ID = Kontagent.getSenderId();
			}
		});
	}
	
	public static void StopSession() {
		
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
			public void run() {	
				Kontagent.stopSession();
			}
		});
	}
	
	public static void SetAPIKey(String _key) {
		API_Key = _key;
	}
	
	public static String GetAPIKey() {
		return API_Key;
	}
	
	public static void LogEvent(final String category, final String event, final String subevent, final String name, final String level, final String value, final String data) {
		
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
			public void run() {
				// The caller's arguments are mapped onto fixed keys; name is passed separately as
				// the event name, not inside the map.
				Map<String, String> params = new HashMap<String, String>();
				params.put("st1", category);
				params.put("st2", event);
				params.put("st3", subevent);
				params.put("l", level);
				params.put("v", value);
				params.put("data", data);
				
				Kontagent.customEvent(name, params);
			}
		});	
	}
	
	public static String GetSenderId() {
		
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
			public void run() {	

				Sender_ID = Kontagent.getSenderId();
			}
		});						
		// Returns the value cached before this call; the refresh posted above runs later, so a
		// later call sees its result.
		return Sender_ID;
	}
}
