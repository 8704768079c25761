/*
 * Parses JSON text into the project's JSONObject via a JSONTokener; parse failures reach the
 * caller as exceptions.
 */
package cn.ralrotra.client460820;

import cn.ralrotra.client460820.json.JSONObject;
import cn.ralrotra.client460820.json.JSONTokener;

public class CacheHandle {

	
	public static void GetJSON(){
		
	}
	
	public static JSONObject GetJSONText(String str) throws Exception{
		JSONTokener jsonParser = new JSONTokener(str);
		return new JSONObject(jsonParser);
	}
	
}
