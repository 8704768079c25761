/*
 * Stand-in for the Cordova runtime's PluginManager, which no registry serves: it creates the
 * plugins by class name, calls them, and asks them about the page's links.
 */
package org.apache.cordova.api;

import com.phonegap.api.Plugin;

import org.apache.cordova.DroidGap;
import org.json.JSONArray;

import java.util.LinkedHashMap;
import java.util.Map;

public class PluginManager {
	private final DroidGap ctx;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

	public PluginManager(DroidGap ctx) {
		this.ctx = ctx;
	}

	public void addService(String service, String className) {
		try {
			Plugin plugin = (Plugin) Class.forName(className).newInstance();
			plugin.ctx = ctx;
			plugins.put(service, plugin);
		} catch (Exception e) {
			LOG.e("PluginManager", "cannot create " + className + ": " + e);
		}
	}

	public PluginResult exec(String service, String action, JSONArray args, String callbackId) {
		// An unknown service, or one whose creation failed, throws NullPointerException here;
		// Cordova answers a CLASS_NOT_FOUND_EXCEPTION result instead.
		return plugins.get(service).execute(action, args, callbackId);
	}

	/**
	 * True when a plugin handles the link, so that the web view does not load it.
	 */
	public boolean onOverrideUrlLoading(String url) {
		for (Plugin plugin : plugins.values())
			if (plugin.onOverrideUrlLoading(url))
				return true;
		return false;
	}
}
