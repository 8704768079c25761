package cn.ralrotra.client460820.json;

import org.json.JSONException;

public class JSONObject extends org.json.JSONObject {

	public JSONObject(JSONTokener x) throws JSONException {
		super(x);
	}
}
