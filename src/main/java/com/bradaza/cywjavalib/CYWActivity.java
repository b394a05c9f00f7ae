package com.bradaza.cywjavalib;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's activity base. The latest created instance is the context that CYWUtil hands out;
 * creating it also creates RSFacebookManager's instance, the listener of its picture downloads.
 */
public class CYWActivity extends Activity {
	public static CYWActivity _activity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_activity = this;
		RSFacebookManager.GetInstance();
	}

	public static void QuitGame() {
		if (_activity != null) {
			_activity.finish();
		}
	}
}
