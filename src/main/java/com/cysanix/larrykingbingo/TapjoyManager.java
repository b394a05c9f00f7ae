/*
 * Connects the game to the Tapjoy SDK and reports offer-wall results to native code through the
 * two native methods. RegisterTapJoy requests the connection on the UI thread. Only its
 * connectSuccess callback sets requestConnectCalled, and until then every other SDK call here does
 * nothing. Apart from RegisterTapJoy and EnableDebug, each entry point also requires
 * LarryKingBingo.ENABLE_TAPJOY. GetTapPoints reads the balance, spends all of it and forwards the
 * amount to native code, which is always called on the UI thread.
 */
package com.cysanix.larrykingbingo;

import android.util.Log;

import com.bradaza.cywjavalib.CYWUtil;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyViewNotifier;

import java.util.Hashtable;

/**
 * Singleton that the SDK calls back as the earned-points notifier and the view notifier.
 */
public class TapjoyManager implements TapjoyEarnedPointsNotifier, TapjoyViewNotifier
{
	private static TapjoyManager instance = null;
	
	public static synchronized TapjoyManager GetInstance()
	{
		if (instance == null)
		{
			instance = new TapjoyManager() ;
			// The static notifier field is filled only when the singleton is first created.
			// setTJViewNotifier hands this field to the SDK.
			TapjoyViewNotifier = instance ;
		}
		
		return instance;
	}
	
	private TapjoyManager() 
	{
		
	}
	
	void setEPNotifier()
	{
		if(LarryKingBingo.ENABLE_TAPJOY)
		{
			if(requestConnectCalled == true)
			{
				TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(this) ;
			}
		}
	}
	
	protected static TapjoyViewNotifier TapjoyViewNotifier = null ;
	void setTJViewNotifier()
	{
		if(LarryKingBingo.ENABLE_TAPJOY)
		{
			if(requestConnectCalled == true)
			{
				TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(TapjoyViewNotifier) ;
			}
		}
	}
	
	
	void RegisterTapJoy()
	{
		((LarryKingBingo)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// The SDK connect flags; logging is requested with the string value "true".
				Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
				connectFlags.put("enable_logging", "true");
				
				TapjoyConnect.requestTapjoyConnect(CYWUtil.GetInstance().GetContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY", connectFlags, new TapjoyConnectNotifier(){

					@Override
					public void connectSuccess() 
					{
						Log.i("Tapjoy", "The Connect call succeeded ");
						// Set only on success. After connectFail it stays false, so resume, pause,
						// offer wall and points calls stay no-ops.
						requestConnectCalled = true ;
						// The earned-points notifier can only be registered once the connect
						// instance exists, so it is set here rather than before the request.
						GetInstance().setEPNotifier() ;
					}

					@Override
					public void connectFail() 
					{
						Log.i("Tapjoy", "The connect call failed");
					}
				});
			}
		});
	}
	
	/**
	 * Not gated by ENABLE_TAPJOY or the connect flag. Any exception thrown by the SDK is caught
	 * and ignored.
	 */
	public static void EnableDebug(boolean enable)
	{
		try
		{
			TapjoyConnect.enableLogging(enable);
		}
		catch(Exception e)
		{
			
		}
	}
	/**
	 * Gate for every SDK call after connecting; written only by connectSuccess.
	 */
	private static boolean requestConnectCalled = false ;
	/**
	 * Forwards the activity lifecycle to the SDK only after a successful connect; exceptions are
	 * swallowed.
	 */
	public static void OnResume()
	{
		if(LarryKingBingo.ENABLE_TAPJOY == true)
		{
			try
			{
				if(requestConnectCalled == true)
				{
					TapjoyConnect.getTapjoyConnectInstance().appResume();
				}
			}
			catch(Exception e)
			{
				
			}
		}
	}
	
	public static void OnPause()
	{
		if(LarryKingBingo.ENABLE_TAPJOY == true)
		{
			try
			{
				if(requestConnectCalled == true)
				{
					TapjoyConnect.getTapjoyConnectInstance().appPause();
				}
			}
			catch(Exception e)
			{
				
			}
		}
	}
	
	@Override
	public void earnedTapPoints(int coins) 
	{
		
	}

	@Override
	public void viewDidClose(int viewType) 
	{
		// Every view type reaches the native close callback, posted to the UI thread.
		Log.v("TApjoy", "Offerwall has closed");
		
		if(LarryKingBingo.ENABLE_TAPJOY)
		{
			((LarryKingBingo)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable()
			{
				public void run() 
				{
					nativeTJViewClosedCallBAck();
				}
			});
		}
	}

	@Override
	public void viewDidOpen(int viewType) 
	{
	}

	@Override
	public void viewWillClose(int viewType) 
	{
	}

	@Override
	public void viewWillOpen(int viewType) 
	{
	}
	
	/**
	 * The amount arrives as a decimal string, for example "250", and is passed to native code on
	 * the UI thread.
	 */
	public static void EarnedTapPointsCallBack(final String coins)
	{
		if(LarryKingBingo.ENABLE_TAPJOY)
		{
			((LarryKingBingo)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					nativeEarnedTapPointsCallBack(coins);
				}
			});
		}
	}		
	
	public static void LaunchOfferWall()
	{
		if(LarryKingBingo.ENABLE_TAPJOY == true)
		{
			if(requestConnectCalled == true)
			{
				System.out.println("TapjoyMangager LaunchOfferWall");
				TapjoyConnect.getTapjoyConnectInstance().showOffers();
				
				// The view notifier is registered only after the first offer wall is shown, so
				// viewDidClose fires for walls launched here.
				launchedOfferWall = true;
				GetInstance().setTJViewNotifier();
			}
		}
	}
	
	public static void ShowFullScreenAd()
	{
	}
	
	//Get currency earned through TJ Offerwall
	public static void GetTapPoints()
	{
		if(LarryKingBingo.ENABLE_TAPJOY == true)
		{
			if(requestConnectCalled == true)
			{
				System.out.println("TapjoyMangager GetTapPoints");
				TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier() 
				{
					@Override
					public void getUpdatePointsFailed(String error) 
					{
						Log.e("cocos2d", "GetTapPoints: fail " + error);
					}
					
					// Your app must implement and take action on this callback
					public void getUpdatePoints(String currencyName, int pointTotal) 
					{
						Log.e("cocos2d", "GetTapPoints: success " + currencyName + " " + pointTotal);
		
						// Example: a total of 250 spends 250 and then sends "250" to native code.
						// A total of 0 skips both calls. The native callback does not wait for the
						// spend response.
						if(pointTotal != 0)
						{
							SpendTapPoints(pointTotal);
							
							EarnedTapPointsCallBack("" + pointTotal);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Implemented in native code and resolved through JNI when called.
	 */
	public static native void nativeEarnedTapPointsCallBack(String coins);
	public static native void nativeTJViewClosedCallBAck();
	/**
	 * Set to true by LaunchOfferWall after showOffers.
	 */
	public static boolean launchedOfferWall = false;
	
	//Spend the currency we earned
	public static void SpendTapPoints(int coinsSpent)
	{
		if(LarryKingBingo.ENABLE_TAPJOY == true)
		{
			if(requestConnectCalled == true)
			{
				TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(coinsSpent,new TapjoySpendPointsNotifier() 
				{
					@Override
					public void getSpendPointsResponseFailed(String error) 
					{
						Log.e("cocos2d", "SpendTapPoints: fail " + error);
					}
					
					@Override
					public void getSpendPointsResponse(String currencyName, int pointTotal) 
					{
						Log.e("cocos2d", "SpendTapPoints: success " + currencyName + " " + pointTotal);
					}
				});
			}
		}
	}
	
	//Rewards the users with particular amount points.
	public static void AwardTapPoints(int coinsAwarded)
	{
		// Both award responses are ignored, so callers get no result or error.
		if(LarryKingBingo.ENABLE_TAPJOY == true)
		{
			if(requestConnectCalled == true)
			{
				TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(coinsAwarded,new TapjoyAwardPointsNotifier() 
				{
					@Override
					public void getAwardPointsResponseFailed(String error) 
					{
						
					}
					
					@Override
					public void getAwardPointsResponse(String currencyName, int pointTotal) 
					{
						
					}
				});
			}
		}
	}
}
