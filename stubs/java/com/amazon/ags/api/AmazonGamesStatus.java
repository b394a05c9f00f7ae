package com.amazon.ags.api;

/**
 * Stand-in for Amazon GameCircle's service status: the service is not ready without a network.
 */
public enum AmazonGamesStatus {
	CANNOT_BIND
}
