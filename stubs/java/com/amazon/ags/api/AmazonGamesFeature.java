package com.amazon.ags.api;

/**
 * Stand-in for Amazon GameCircle's features.
 */
public enum AmazonGamesFeature {
	Achievements
}
