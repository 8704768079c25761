package cn.ralrotra.client460820;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralrotra.client460820.api.Model;

import java.util.ArrayList;

/**
 * The page at the SourceID of the "ActionItem" extra. Links are kept in the history, which the
 * back key walks.
 */
public class WebActivity extends Activity {
	WebView webcontent;
	ArrayList<BrowserHistoryItem> history = new ArrayList<BrowserHistoryItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		Model.ActionItem actionItem = (Model.ActionItem) getIntent().getSerializableExtra("ActionItem");

		webcontent = new WebView(this);
		webcontent.getSettings().setJavaScriptEnabled(true);
		webcontent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				WebActionHandle.WebActionInfo i = WebActionHandle.WebLinkAction(WebActivity.this, url);
				if (i.webActionType == WebActionHandle.WebActionType.ACTIONGROUP) {
					WebActionHandle.WebLinkAction(WebActivity.this, "actionitems:" + i.PlusParam);
				} else if (i.webActionType == WebActionHandle.WebActionType.NONE) {
					history.add(new BrowserHistoryItem(url, false, false));
					view.loadUrl(url);
				}
				return true;
			}
		});
		setContentView(webcontent);

		history.add(new BrowserHistoryItem(actionItem.SourceID, true, true));
		webcontent.loadUrl(actionItem.SourceID);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page; at the first page it closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && !history.get(history.size() - 1).IsFirst) {
			history.remove(history.size() - 1);
			webcontent.loadUrl(history.get(history.size() - 1).Url);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
