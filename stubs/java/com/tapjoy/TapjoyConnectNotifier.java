package com.tapjoy;

/**
 * Stand-in for Tapjoy's TapjoyConnectNotifier callback.
 */
public interface TapjoyConnectNotifier {
	void connectSuccess();
	void connectFail();
}
