package com.bradaza.cywjavalib;

/**
 * In-app billing settings of the game.
 */
public class CYWInAppBilling {
	private static boolean debugLogging = false;

	public static void EnableDebugLogging(boolean enable) {
		debugLogging = enable;
	}
}
