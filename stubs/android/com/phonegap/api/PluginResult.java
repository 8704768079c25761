/*
 * Stand-in for PhoneGap's com.phonegap.api.PluginResult, which no registry serves: the older name
 * of Cordova's PluginResult.
 */
package com.phonegap.api;

public class PluginResult extends org.apache.cordova.api.PluginResult {

	public PluginResult(Status status, String message) {
		super(status, message);
	}
}
