package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' exception: the services need the user's action first.
 */
public class GooglePlayServicesRepairableException extends Exception {
	public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
		super(message + ": " + connectionStatusCode);
	}
}
