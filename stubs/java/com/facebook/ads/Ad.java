package com.facebook.ads;

/**
 * Stand-in for Audience Network's Ad: an ad that was loaded or failed.
 */
public interface Ad {
}
