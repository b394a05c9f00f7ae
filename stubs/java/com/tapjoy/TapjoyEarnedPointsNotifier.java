package com.tapjoy;

/**
 * Stand-in for Tapjoy's TapjoyEarnedPointsNotifier callback.
 */
public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
