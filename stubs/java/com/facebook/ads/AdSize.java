package com.facebook.ads;

/**
 * Stand-in for Audience Network's banner sizes.
 */
public enum AdSize {
	BANNER_320_50, BANNER_HEIGHT_50
}
