/*
 * Groups static AdColony hooks that the activity calls at startup, pause and resume, alongside app
 * and zone identifier constants.
 */
package com.cysanix.larrykingbingo;

public class AdColonyManager {
 
	     private static final String APP_ID  = "ADCOLONY_APP_ID";
	     private static final String ZONE_ID = "ADCOLONY_ZONE_ID"; 
	     public static void InitAdColony(String Version)
	     {
	     }
	    
	     public static void DisplayAd()
	     {
	     }
	     

	     public static void onPause() {
	     }

	     public static void onResume() {
	     }
}
