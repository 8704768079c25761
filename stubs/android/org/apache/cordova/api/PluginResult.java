/*
 * Stand-in for the Cordova runtime's PluginResult, which no registry serves: a status and a
 * message that a plugin answers.
 */
package org.apache.cordova.api;

public class PluginResult {
	/**
	 * Only OK; Cordova's also has ERROR.
	 */
	public enum Status { OK }

	public final Status status;
	public final String message;

	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}
}
