/*
 * Gives the screen a WebView as its only content; setting a WebViewClient keeps pages and their
 * links loading inside that view rather than in another app.
 */
package com.bradaza.cywjavalib;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows RSGenericUtils.GetUrl() in a full-screen WebView.
 */
public class WebViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(RSGenericUtils.GetUrl());
	}
}
