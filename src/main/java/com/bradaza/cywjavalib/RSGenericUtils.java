/*
 * Static helpers that read app and device facts and drive UI on the game's activity. The facts are
 * version, platform, device and advertising IDs, network state and installed packages. Each UI
 * method casts the context held by the CYWUtil singleton to CYWActivity and posts its work through
 * runOnUiThread, so callers may be on any thread, but that context must be a CYWActivity. One
 * ProgressDialog is kept in a static field and shared by ShowLoader and HideLoader. ShowWebView
 * records the address it was given so GetUrl can return it.
 */
package com.bradaza.cywjavalib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.cysanix.larrykingbingo.SupportTicketView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class RSGenericUtils {

	/**
	 * Created by the first ShowLoader run and reused from then on; HideLoader only dismisses it,
	 * so later calls show the same instance again.
	 */
	private static ProgressDialog dialog;
	/**
	 * Last address passed to ShowWebView; empty until the first call.
	 */
	private static String URL = "";
	public static boolean isSupportTicketActive = false;

	/**
	 * Holds whatever SetPushRegistrationID last stored; empty until then.
	 */
	private static String pushNotifRegID = "";	
	public static String GetPushRegistrationID() {
		return pushNotifRegID;
	}
	public static void SetPushRegistrationID(String regID) {
		pushNotifRegID = regID;
	}
		
	public static String GetFacebookAppID() {
		return CYWUtil.GetInstance().GetContext().getString(R.string.app_id);
	}	
	
	public static String GetGameVersion() {
		// Stays 1 if the package lookup throws, so a failure returns "1" instead of propagating.
		int versionCode = 1;
		try {
			versionCode = CYWUtil.GetInstance().GetContext().getPackageManager().getPackageInfo(CYWUtil.GetInstance().GetContext().getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The concatenation turns the int into text, e.g. versionCode 42 gives "42".
		return "" +  versionCode;
	}

	public static String GetPlatform() {
		return CYWUtil.GetInstance().IsAmazonApp() ? "amazon" : "android";
	}

	public static String GetDeviceModel() {
		return Build.MODEL;
	}
	
	public static String GetDeviceIdentifier() {
		String android_id = Settings.Secure.getString(CYWUtil.GetInstance().GetContext().getContentResolver(),
                Settings.Secure.ANDROID_ID); 
		if (android_id == null) {
			android_id = Settings.Secure.getString(CYWUtil.GetInstance().GetContext().getContentResolver(),
	                Settings.Secure.ANDROID_ID); 
		}
		// Never returns null: a missing ANDROID_ID becomes an empty string.
		return android_id == null ? "" : android_id;
	}
	
	public static String GetAdvertisingIdentifier() {

		String ID = "";		
		AdvertisingIdClient.Info adInfo = null;
		
		try {
			// Blocking call into Play services; any of the four caught exceptions leaves adInfo
			// null, so the method returns an empty string.
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(CYWUtil.GetInstance().GetContext());
		} catch (IOException e) {} 
		   catch (GooglePlayServicesNotAvailableException e) {} 
		   catch (IllegalStateException e) {} 
		   catch (GooglePlayServicesRepairableException e) {}

		if(adInfo != null) 
			ID = adInfo.getId();
		
		return ID; 
	}
	
	public static boolean IsConnectedToNetwork() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) CYWUtil.GetInstance().GetContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    
	    // Only checks that an active network exists; isConnected() is not consulted, so a network
	    // that is still connecting also counts.
	    if(activeNetworkInfo != null)
	        return true;
	    else
	        return false;
	}	

	/**
	 * Going by the code, true adds FLAG_KEEP_SCREEN_ON so the screen stays awake, and false clears
	 * it.
	 */
	public static void SetAutomaticSleepModeDisable(final boolean sleep) {
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
			public void run() {
				if(sleep)
					((CYWActivity)CYWUtil.GetInstance().GetContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				else
					((CYWActivity)CYWUtil.GetInstance().GetContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}
	
	public static void ShowNativeForceUpdateAlert(final String title, final String msg, final String button, final String URL) {
		
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CYWUtil.GetInstance().GetContext());
				alertDialogBuilder.setTitle(title);
				// Not cancelable and given only one button, so the back key cannot close it;
				// pressing the button is the only way out.
				alertDialogBuilder.setMessage(msg).setCancelable(false).setIcon(R.drawable.icon);
				alertDialogBuilder.setPositiveButton(button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Uses the method's URL parameter, which shadows the static field;
								// ShowWebView then stores it.
								ShowWebView(URL);
							}
						});

				AlertDialog alertDialog = alertDialogBuilder.create();
				if (alertDialog != null) alertDialog.show();
			}
		});
	}
	
	public static void ShowWebView(String url) {
		
		Intent intent = new Intent(CYWUtil.GetInstance().GetContext(), WebViewActivity.class);
		CYWUtil.GetInstance().GetContext().startActivity(intent);
		
		// Stored after startActivity has been called; GetUrl returns this value until the next
		// ShowWebView.
		URL = url;
	}
	
	public static void ShowSupportTicket(String url) {
		// Only delegates; isSupportTicketActive is not changed here.
		SupportTicketView.LoadViewWith(url);
	}
	
	public static void ShowAlert(final String title,final String message) {
		
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CYWUtil.GetInstance().GetContext());
				alertDialogBuilder.setTitle(title);
				alertDialogBuilder.setMessage(message).setCancelable(false).setIcon(R.drawable.icon);
				alertDialogBuilder.setPositiveButton("OK", null);

				AlertDialog alertDialog = alertDialogBuilder.create();
				if (alertDialog != null) alertDialog.show();
			}
		});
	}
	
	public static void OpenURL(String url) {
		// Hands the address to whichever installed app handles ACTION_VIEW for it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
		CYWUtil.GetInstance().GetContext().startActivity(browserIntent);	
	}		
	
	public static void ShowLoader() {
		
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
			public void run() {		
				
				if(dialog == null) {
					dialog = new ProgressDialog(CYWUtil.GetInstance().GetContext());					
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
				}
				if(dialog != null)
					dialog.show();
			}
		});
	}
	
	public static void HideLoader() {
		
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
			public void run() {	
				if(dialog != null) {
					dialog.dismiss();
				}
			}
		});		
	}
	
	public static String GetVersionName() {
		// Stays "1.0" if the package lookup throws.
		String versionName = "1.0";
		try {
			versionName = CYWUtil.GetInstance().GetContext().getPackageManager().getPackageInfo(CYWUtil.GetInstance().GetContext().getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	public static void ShowQuitAlert() {
		
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
			public void run() {
				
				AlertDialog ad = new AlertDialog.Builder(CYWUtil.GetInstance().GetContext())
				.setTitle("QUIT GAME")
				.setMessage("Are you sure you want to quit this game?")
				.setIcon(R.drawable.icon)
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						QuitGame();
					}
				})
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					// Empty handler; pressing NO just closes the dialog and the game continues.
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create();	
				if (ad != null) ad.show();
			}
		});
	}
	
	public static void QuitGame() {
		CYWActivity.QuitGame();
	}	
	
	public static String GetUrl() {
		return URL;
	}
	
	public static String GetDeviceDetails() {
		String device = Build.MANUFACTURER;
		String model = Build.MODEL;
		String version = Build.VERSION.RELEASE;
		// Built by concatenation with no escaping, e.g. manufacturer X, model Y, release 10 gives
		// {"device":"X","model":"Y","version":"10"}.
		String response = "{\"device\":\""+device+"\",\"model\":\""+model+"\",\"version\":\""+version+"\"}";
		return response;
	}
	
	public static boolean IsAppInstalled(String packageNameForChecking) {
		// Takes the package manager from CYWActivity._activity instead of the CYWUtil context used
		// elsewhere.
		PackageManager pm = CYWActivity._activity.getPackageManager();
	    boolean app_installed = false;
	    try{
		    // Only whether the lookup succeeds matters; NameNotFoundException means the package is
		    // not installed and yields false.
		    pm.getPackageInfo(packageNameForChecking, PackageManager.GET_ACTIVITIES);
		    app_installed = true;
	    }
	    catch(PackageManager.NameNotFoundException e)
	    {
	        app_installed = false;
	    }
	    return app_installed ;
	}
	
}
