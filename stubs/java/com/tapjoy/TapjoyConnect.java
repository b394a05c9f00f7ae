package com.tapjoy;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

/**
 * Stand-in for Tapjoy's SDK and its server. The connect succeeds with an app id and a secret key.
 * The user's point balance is kept here: awards add to it, spends take from it. The offer wall is
 * a dialog; its closing reaches the view notifier. Awarded points reach the earned-points notifier. With logging on, each call is logged under
 * "TapjoyConnect".
 */
public class TapjoyConnect {
	private static final int OFFER_WALL_VIEW = 0;
	private static final String CURRENCY = "Tap Points";
	private static TapjoyConnect instance = null;
	private static boolean logging = false;

	private final Context context;
	private int balance = 0;
	private TapjoyEarnedPointsNotifier earnedPointsNotifier;
	private TapjoyViewNotifier viewNotifier;

	private TapjoyConnect(Context context) {
		this.context = context;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey,
			Hashtable<String, Object> flags, TapjoyConnectNotifier notifier) {
		if (flags != null && "true".equals(flags.get("enable_logging"))) {
			logging = true;
		}
		if (appId == null || appId.isEmpty() || secretKey == null || secretKey.isEmpty()) {
			log("connect failed: no app id or secret key");
			notifier.connectFail();
			return;
		}
		// Each successful connect makes a new instance whose balance starts at 0, so reconnecting
		// drops all earlier points; Tapjoy keeps the balance on its server.
		instance = new TapjoyConnect(context);
		log("connected " + appId);
		notifier.connectSuccess();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public static void enableLogging(boolean enable) {
		logging = enable;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedPointsNotifier = notifier;
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
		viewNotifier = notifier;
	}

	public void appPause() {
		log("appPause");
	}

	public void appResume() {
		log("appResume");
	}

	public void sendShutDownEvent() {
		log("sendShutDownEvent");
	}

	/**
	 * Only the closing calls reach the view notifier here; viewWillOpen and viewDidOpen are never
	 * called, unlike Tapjoy, which also reports the offer wall's opening.
	 */
	public void showOffers() {
		AlertDialog wall = new AlertDialog.Builder(context).setTitle("Offers")
				.setMessage("Earn " + CURRENCY + " with an offer").setNegativeButton("Close", null).create();
		wall.setOnDismissListener(dialog -> {
			log("offer wall closed");
			if (viewNotifier != null) {
				viewNotifier.viewWillClose(OFFER_WALL_VIEW);
				viewNotifier.viewDidClose(OFFER_WALL_VIEW);
			}
		});
		wall.show();
		log("offer wall shown");
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		log("getTapPoints " + balance);
		notifier.getUpdatePoints(CURRENCY, balance);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount <= 0 || amount > balance) {
			notifier.getSpendPointsResponseFailed("Balance too low to spend " + amount);
			return;
		}
		balance -= amount;
		log("spent " + amount + ", balance " + balance);
		notifier.getSpendPointsResponse(CURRENCY, balance);
	}

	public void awardTapPoints(int amount, TapjoyAwardPointsNotifier notifier) {
		if (amount <= 0) {
			notifier.getAwardPointsResponseFailed("Can't award " + amount);
			return;
		}
		balance += amount;
		log("awarded " + amount + ", balance " + balance);
		notifier.getAwardPointsResponse(CURRENCY, balance);
		if (earnedPointsNotifier != null) {
			earnedPointsNotifier.earnedTapPoints(amount);
		}
	}

	private static void log(String message) {
		if (logging) {
			Log.i("TapjoyConnect", message);
		}
	}
}
