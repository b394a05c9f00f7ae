package com.cysanix.larrykingbingo;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
