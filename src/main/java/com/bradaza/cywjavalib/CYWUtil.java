package com.bradaza.cywjavalib;

import android.content.Context;

/**
 * Holds the store the game is billed through, with its key and salt, and hands out the game's
 * context.
 */
public class CYWUtil {
	public enum BILLING_STORE {
		GOOGLE, AMAZON, SAMSUNG
	}

	private static CYWUtil instance = null;
	private BILLING_STORE targetStore;
	private String billingKey;
	private String billingSalt;

	public static synchronized CYWUtil GetInstance() {
		if (instance == null) {
			instance = new CYWUtil();
		}
		return instance;
	}

	public void EnableBilling(BILLING_STORE store, String key, String salt) {
		targetStore = store;
		billingKey = key;
		billingSalt = salt;
	}

	public BILLING_STORE GetTargetStore() {
		return targetStore;
	}

	public Context GetContext() {
		return CYWActivity._activity;
	}

	public static boolean IsAmazonApp() {
		return GetInstance().targetStore == BILLING_STORE.AMAZON;
	}
}
