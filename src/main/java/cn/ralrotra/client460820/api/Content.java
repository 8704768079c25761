package cn.ralrotra.client460820.api;

import android.content.Context;
import android.net.Uri;

public class Content {

	public static Model.ContentInfo Show(Context context, int ZID, int ActionID, String SourceID, String params) throws Exception {
		return Model.Fill(new Model.ContentInfo(), WebIF.Get(context, "content/Show.ashx?" + Action.Query(ZID, ActionID, SourceID, params)));
	}

	/**
	 * Keeps the encoded item on the server and answers the URL that shares it.
	 */
	public static Model.ShareInfo Share2AIID(Context context, String AI, String Title) throws Exception {
		return Model.Fill(new Model.ShareInfo(), WebIF.Get(context, "content/Share2AIID.ashx?AI=" + Uri.encode(AI) + "&Title=" + Uri.encode(Title)));
	}

	public static Model.ShareInfo Share2ActionItem(Context context, String ShareID) throws Exception {
		return Model.Fill(new Model.ShareInfo(), WebIF.Get(context, "content/Share2ActionItem.ashx?ShareID=" + Uri.encode(ShareID)));
	}

	/**
	 * The contents newer than LastID, newest first.
	 */
	public static Model.ActionResult CheckNew(Context context, String LastID) throws Exception {
		return Model.Fill(new Model.ActionResult(), WebIF.Get(context, "content/CheckNew.ashx?LastID=" + Uri.encode(LastID)));
	}
}
