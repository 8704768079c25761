package cn.ralrotra.client460820.api;

import cn.ralrotra.client460820.CacheHandle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The server's answers. Each public field is filled from the answer's field of the same name.
 */
public class Model {

	public static class Status {
		public boolean Status;
		public String ReturnCode = "";
	}

	public static class APIStatus {
		public Status Status = new Status();
	}

	public static class LoginStatusInfo extends APIStatus {
		public String LoginStr = "";
	}

	public static class ActionResult extends APIStatus {
		public ArrayList<ActionItem> ActionItems = new ArrayList<ActionItem>();
	}

	public static class ContentInfo extends ActionResult {
		public String Title = "";
		public String Content = "";
	}

	public static class ShareInfo extends APIStatus {
		public String URL = "";
		public ActionItem ActionItem;
	}

	public static class ActionItem implements Serializable, Cloneable {
		private static final long serialVersionUID = 1L;
		public int ZID;
		public int ActionID;
		public int ActionType;
		public int UIControl;
		public int ActionOrder;
		public int DynaID;
		public String SourceID = "";
		public String ActionParam = "";
		public String ActionName = "";
		public boolean UIBack;
		public boolean UIWindows;

		@Override
		public ActionItem clone() {
			try {
				return (ActionItem) super.clone();
			} catch (CloneNotSupportedException e) {
				throw new RuntimeException(e);
			}
		}

		/**
		 * The item as JSON text, under the field names the server uses.
		 */
		public String Encode() {
			JSONObject o = new JSONObject();
			try {
				for (Field f : ActionItem.class.getFields())
					o.put(f.getName(), f.get(this));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return o.toString();
		}
	}

	/**
	 * Parses the server's answer text into obj.
	 */
	static <T> T Fill(T obj, String text) throws Exception {
		return Fill(obj, CacheHandle.GetJSONText(text));
	}

	static <T> T Fill(T obj, JSONObject o) throws Exception {
		for (Field f : obj.getClass().getFields()) {
			String name = f.getName();
			Class<?> type = f.getType();
			if (!o.has(name))
				continue;
			if (type == Status.class)
				f.set(obj, Fill(new Status(), o.getJSONObject(name)));
			else if (type == ActionItem.class)
				f.set(obj, Fill(new ActionItem(), o.getJSONObject(name)));
			else if (type == ArrayList.class) {
				ArrayList<ActionItem> items = new ArrayList<ActionItem>();
				JSONArray a = o.getJSONArray(name);
				for (int i = 0; i < a.length(); i++)
					items.add(Fill(new ActionItem(), a.getJSONObject(i)));
				f.set(obj, items);
			} else if (type == String.class)
				f.set(obj, o.getString(name));
			else
				f.set(obj, o.get(name));
		}
		return obj;
	}
}
