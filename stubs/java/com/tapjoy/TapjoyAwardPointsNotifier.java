package com.tapjoy;

/**
 * Stand-in for Tapjoy's TapjoyAwardPointsNotifier callback.
 */
public interface TapjoyAwardPointsNotifier {
	void getAwardPointsResponse(String currencyName, int pointTotal);
	void getAwardPointsResponseFailed(String error);
}
