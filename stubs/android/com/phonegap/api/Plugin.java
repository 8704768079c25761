/*
 * Stand-in for PhoneGap's com.phonegap.api.Plugin, which no registry serves: the base of a plugin
 * that the PluginManager creates and calls.
 */
package com.phonegap.api;

import org.apache.cordova.DroidGap;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;

public abstract class Plugin {
	public DroidGap ctx;

	public abstract PluginResult execute(String action, JSONArray args, String callbackId);

	/**
	 * True when the plugin handles the link itself.
	 */
	public boolean onOverrideUrlLoading(String url) {
		return false;
	}
}
