package com.amazon.ags.api;

/**
 * Stand-in for Amazon GameCircle's AmazonGamesCallback.
 */
public interface AmazonGamesCallback {
	void onServiceNotReady(AmazonGamesStatus status);
	void onServiceReady(AmazonGamesClient client);
}
