package cn.ralrotra.client460820;

import com.phonegap.api.Plugin;

import org.apache.cordova.api.LOG;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;

/**
 * Sends every link in the PhoneGap page to WebActionHandle. execute answers every call with OK and
 * an empty message.
 */
public class PhoneGapZhuiPlugin  extends Plugin {
	static String TAG = "PhoneGapZhuiPlugin";
	
    /**
     * Constructor.
     */
    public PhoneGapZhuiPlugin() {
    	LOG.e(TAG, "PhoneGapZhuiPlugin init");
    }


    @Override
    public boolean onOverrideUrlLoading(String url) {

		WebActionHandle.WebActionInfo i = WebActionHandle.WebLinkAction(ctx.getContext(), url);

		if (i.webActionType == WebActionHandle.WebActionType.ACTIONGROUP) {
			// For an action group, PlusParam must be an integer, or parseInt throws
			// NumberFormatException.
			int actionGroupId = Integer.parseInt(i.PlusParam);

			// The group goes through WebLinkAction a second time as "actionitems:<id>"; for
			// example, id 12 gives "actionitems:12".
			WebActionHandle
					.WebLinkAction(ctx.getContext(), "actionitems:" + actionGroupId);
		}

		// Always true, so the link is treated as handled here rather than loaded by the web view.
		return true;
    }

    /**
     * Executes the request and returns PluginResult.
     *
     * @param action        The action to execute.
     * @param args          JSONArry of arguments for the plugin.
     * @param callbackId    The callback id used when calling back into JavaScript.
     * @return              A PluginResult object with a status and message.
     */
    public PluginResult execute(String action, JSONArray args, String callbackId) {

    	PluginResult.Status status = PluginResult.Status.OK;
    	LOG.e(TAG, "org.apache.cordova.api.PluginResult execute");
    	String result = "";
            
    	return new com.phonegap.api.PluginResult(status, result);
    }
}
