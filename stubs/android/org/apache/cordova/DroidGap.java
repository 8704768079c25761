/*
 * Stand-in for the Cordova (PhoneGap) runtime's DroidGap, which no registry serves: an Activity
 * whose init() makes a WebView, hands its links to the plugins, and a PluginManager.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.api.PluginManager;

public class DroidGap extends Activity {
	public WebView webView;
	public PluginManager pluginManager;

	public void init() {
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only plugins decide here; Cordova's own client also sends tel:, mailto: and geo:
				// links out.
				return pluginManager.onOverrideUrlLoading(url);
			}
		});
		pluginManager = new PluginManager(this);
		setContentView(webView);
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public Context getContext() {
		return this;
	}
}
