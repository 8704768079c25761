package cn.ralrotra.client460820;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.ralrotra.client460820.api.Action;
import cn.ralrotra.client460820.api.Model;

import java.util.ArrayList;

/**
 * The links of the app's own pages: "actiongroup:<id>" names a group of actions, and
 * "actionitems:<id>" opens them.
 */
public class WebActionHandle {

	public static class WebActionType {
		public static final int NONE = 0;			//普通链接
		public static final int ACTIONGROUP = 1;	//动作组
	}

	public static class WebActionInfo {
		public int webActionType = WebActionType.NONE;
		public String PlusParam = "";
	}

	public static WebActionInfo WebLinkAction(Context context, String url) {
		WebActionInfo info = new WebActionInfo();
		if (url.startsWith("actiongroup:")) {
			info.webActionType = WebActionType.ACTIONGROUP;
			info.PlusParam = url.substring("actiongroup:".length());
		} else if (url.startsWith("actionitems:")) {
			try {
				int actionID = Integer.parseInt(url.substring("actionitems:".length()));
				ArrayList<Model.ActionItem> items = Action.Result(context, 0, actionID, "", "", null, false).ActionItems;
				if (items.size() == 1)
					ActionHandle.GetOpenIntent(context, items.get(0));
				else if (items.size() > 1)
					ActionHandle.GetActionDialog((Activity) context, items);
			} catch (Exception e) {
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		return info;
	}
}
