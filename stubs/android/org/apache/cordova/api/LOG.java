/*
 * Stand-in for the Cordova runtime's LOG, which no registry serves: it writes to android.util.Log.
 */
package org.apache.cordova.api;

import android.util.Log;

public class LOG {

	public static void e(String tag, String s) {
		Log.e(tag, s);
	}
}
