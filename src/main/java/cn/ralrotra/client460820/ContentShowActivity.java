package cn.ralrotra.client460820;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ralrotra.client460820.api.Content;
import cn.ralrotra.client460820.api.Model;

/**
 * One content of the "ActionItem" extra: its title, its HTML body and a button for each of its
 * actions.
 */
public class ContentShowActivity extends Activity {
	Model.ActionItem actionItem;
	String title = "";
	LinearLayout buttons;
	WebView webcontent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		actionItem = (Model.ActionItem) getIntent().getSerializableExtra("ActionItem");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		buttons = new LinearLayout(this);
		webcontent = new WebView(this);
		layout.addView(buttons);
		layout.addView(webcontent, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setContentView(layout);
		Load();
	}

	void Load() {
		try {
			Model.ContentInfo info = Content.Show(this, actionItem.ZID, actionItem.ActionID, actionItem.SourceID, actionItem.ActionParam);
			title = info.Title;
			setTitle(title);
			webcontent.loadDataWithBaseURL("", info.Content, "text/html", "utf-8", "");

			buttons.removeAllViews();
			for (final Model.ActionItem item : info.ActionItems) {
				ImgTxtButton button = new ImgTxtButton(this);
				button.setText(item.ActionName);
				button.setImgByResource(ActionICON.GetICONRes(item.ActionType, item.ActionOrder, item.ActionName));
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActionHandle.GetOpenIntent(ContentShowActivity.this, item);
					}
				});
				buttons.addView(button);
			}
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("分享");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ActionHandle.GetShareDialog(this, title, actionItem);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//返回上一页，并重新载入上一页
		if (resultCode == ActionHandle.ActionResultType.RELOAD)
			Load();
	}
}
