/*
 * Connects to the Amazon GameCircle service with only the Achievements feature and keeps the
 * connected client in a static field. onResume starts initialization each time it runs. The shared
 * callback stores the client once the service is ready, and onPause and stop release or shut down
 * the service only after a client has been stored.
 */
package com.cysanix.larrykingbingo;

import android.util.Log;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.bradaza.cywjavalib.CYWUtil;

import java.util.EnumSet;

public class GameCircleManager {
	static AmazonGamesClient agsClient;
	
    static EnumSet<AmazonGamesFeature> myGameFeatures = EnumSet.of(AmazonGamesFeature.Achievements);

	static AmazonGamesCallback callback = new AmazonGamesCallback() {
		@Override
		public void onServiceNotReady(AmazonGamesStatus status) {
			// Unable to connect to Amazon Games Service
			Log.d("gamecircle", "gamecircle not initialized");
		}

		@Override
		public void onServiceReady(AmazonGamesClient agsClient) {
			Log.d("gamecircle", "gamecircle initialized");

			GameCircleManager.agsClient = agsClient;
		}

	};

	public static void onResume() {
		AmazonGamesClient.initialize(((LarryKingBingo)CYWUtil.GetInstance().GetContext()), callback,
				myGameFeatures);
	}

	 /**
	   * Releases the Amazon Games client once it has been connected.
	   */
	  public static void onPause()
	  {
	    // A null client means the service never reported ready, so there is nothing to release.
	    if (agsClient != null) {
	      AmazonGamesClient.release();
	    }
	  }

	  public static void stop()
	  {
		    if (agsClient != null) 
		    {
		      AmazonGamesClient.shutdown();
		    }
	  }

}
