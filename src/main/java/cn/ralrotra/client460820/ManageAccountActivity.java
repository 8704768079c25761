/*
 * Lists four account actions and opens the matching activity for the tapped row. The last two rows
 * are started for a result under REQUEST_LOGOUT. When one of them returns, this list passes
 * RESULT_OK or RESULT_FIRST_USER back to its own caller and closes.
 */
package cn.ralrotra.client460820;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ManageAccountActivity extends ListActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		getListView().setBackgroundColor(Color.TRANSPARENT);
		getListView().setCacheColorHint(Color.TRANSPARENT);
		// This replaces the transparent background set two lines above; only the cache colour hint
		// stays transparent.
		getListView().setBackgroundColor(getResources().getColor(R.color.contentbg));
		setTitle("追信账户管理-" + "http://service.example");
		// The row order of this array fixes the positions handled in onListItemClick, so
		// reordering it means changing the switch too.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, new String[] {
						"更改用户名",
						"更改密码",
						"切换账户",
						"用户信息"});
		setListAdapter(adapter);
	}
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		Intent intent = new Intent();
		// 根据点击位置打开对应页面
		switch (position)
		{
		// Rows 0 and 1 start plain activities whose results never reach onActivityResult. Rows 2
		// and 3 share one request code, so the same result handling serves both.
		case 0:
			intent.setClass(this, ChangeUsernameActivity.class);
			startActivity(intent);
			break;
		case 1:
			intent.setClass(this, ChangePasswordActivity.class);
			startActivity(intent);
			break;
		case 2:
			intent.setClass(this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_LOGOUT);
			break;
		case 3:
			intent.setClass(this, UserInfoActivity.class);
			startActivityForResult(intent, REQUEST_LOGOUT);	
			break;
		}
		
	}
	
	/**
	 * This is the only request code onActivityResult handles; any other code is passed to the
	 * superclass and otherwise ignored.
	 */
	static final int REQUEST_LOGOUT = 1;
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     super.onActivityResult(requestCode, resultCode, data);
	
	     switch(requestCode)
	     {
	     case REQUEST_LOGOUT:
	    	 // RESULT_OK and RESULT_FIRST_USER are passed on to this screen's caller. Any result,
	    	 // including a cancel, closes this list.
	    	 if(resultCode == Activity.RESULT_OK){
	    		 this.setResult(Activity.RESULT_OK);
	    	 }else if(resultCode == Activity.RESULT_FIRST_USER)
	    	 {
	    		 this.setResult(Activity.RESULT_FIRST_USER);
	    	 }
	    	 
	    	 finish();
	    	 break;
	     }
	 }
}
