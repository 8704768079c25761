package cn.ralrotra.client460820.api;

import android.content.Context;
import android.net.Uri;

/**
 * The login string that every call to the server carries at the end of its query.
 */
public class URLParam {
	public static String LoginStr = "";

	public static String Param(Context context) {
		return "&LoginStr=" + Uri.encode(LoginStr);
	}
}
