/*
 * Starts the AppLovin SDK and shows its interstitial, both through the shared CYWUtil context,
 * which must be the LarryKingBingo activity or the casts fail.
 */
package com.cysanix.larrykingbingo;

import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.bradaza.cywjavalib.CYWUtil;

public class AppLovinManager {
	public static void InitAppLovin()
	{
		AppLovinSdk.initializeSdk((LarryKingBingo)CYWUtil.GetInstance().GetContext());
	}
	public static void DisplayInterstitial()
	{
		AppLovinInterstitialAd.show((LarryKingBingo)CYWUtil.GetInstance().GetContext());
		Log.d("applovin", "applovin DisplayInterstitial");
	}

}
