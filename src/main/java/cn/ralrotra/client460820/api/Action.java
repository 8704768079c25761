package cn.ralrotra.client460820.api;

import android.content.Context;
import android.net.Uri;

public class Action {

	/**
	 * The actions that follow ActionID; params, each beginning with &, are sent as they are.
	 */
	public static Model.ActionResult Result(Context context, int ZID, int ActionID, String SourceID, String params, Model.ActionItem actionItem, boolean IsSubmit) throws Exception {
		return Model.Fill(new Model.ActionResult(), WebIF.Get(context, "action/Result.ashx?" + Query(ZID, ActionID, SourceID, params)));
	}

	/**
	 * The same call as a multipart/form-data POST that also carries files.
	 */
	public static Model.ActionResult Result(Context context, int ZID, int ActionID, String SourceID, String params, FormFile[] files, Model.ActionItem actionItem) throws Exception {
		return Model.Fill(new Model.ActionResult(), WebIF.Post(context, "action/Result.ashx", Query(ZID, ActionID, SourceID, params), files));
	}

	static String Query(int ZID, int ActionID, String SourceID, String params) {
		return "ZID=" + ZID + "&ActionID=" + ActionID + "&SourceID=" + Uri.encode(SourceID) + params;
	}
}
