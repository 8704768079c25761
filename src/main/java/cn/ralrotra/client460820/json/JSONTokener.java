package cn.ralrotra.client460820.json;

public class JSONTokener extends org.json.JSONTokener {

	public JSONTokener(String s) {
		super(s);
	}
}
