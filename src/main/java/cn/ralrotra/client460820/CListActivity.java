package cn.ralrotra.client460820;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.ralrotra.client460820.api.Action;
import cn.ralrotra.client460820.api.Model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The actions that follow the "ActionItem" extra, one row each; with "BIGICON" each row also shows
 * its icon. Without the extra it shows the home list, ActionID 0.
 */
public class CListActivity extends ListActivity {
	Model.ActionItem actionItem;
	ArrayList<Model.ActionItem> actionItems = new ArrayList<Model.ActionItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		getListView().setCacheColorHint(Color.TRANSPARENT);
		getListView().setBackgroundColor(getResources().getColor(R.color.contentbg));

		actionItem = (Model.ActionItem) getIntent().getSerializableExtra("ActionItem");
		if (actionItem == null)
			actionItem = new Model.ActionItem();
		Load();
	}

	void Load() {
		try {
			actionItems = Action.Result(this, actionItem.ZID, actionItem.ActionID, actionItem.SourceID, actionItem.ActionParam, actionItem, false).ActionItems;
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}

		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (Model.ActionItem item : actionItems) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", ActionICON.GetICONRes(item.ActionType, item.ActionOrder, item.ActionName));
			map.put("ItemText", item.ActionName);
			rows.add(map);
		}
		if (getIntent().getBooleanExtra("BIGICON", false))
			setListAdapter(new SimpleAdapter(this, rows, R.layout.bottom_griditem_img,
					new String[] { "ItemImage", "ItemText" }, new int[] { R.id.ItemImage, R.id.ItemText }));
		else
			setListAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_1,
					new String[] { "ItemText" }, new int[] { android.R.id.text1 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		ActionHandle.GetOpenIntent(this, actionItems.get(position));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//返回上一页，并重新载入上一页
		if (resultCode == ActionHandle.ActionResultType.RELOAD)
			Load();
	}
}
