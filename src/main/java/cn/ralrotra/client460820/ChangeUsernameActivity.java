/*
 * Screen for changing the username. It sends the current password and the new name to
 * User.UserNameEdit and toasts the returned ReturnCode text. On success it stores the new login
 * string and username and closes. Any exception is shown as a toast, and the screen stays open.
 */
package cn.ralrotra.client460820;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.ralrotra.client460820.api.Model;
import cn.ralrotra.client460820.api.URLParam;
import cn.ralrotra.client460820.api.User;

public class ChangeUsernameActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		
		setContentView(R.layout.cname);
		
		final EditText cpwd = findViewById(R.id.cpwd);
		final EditText newname = findViewById(R.id.newname);
		
        final Button mnameconfirm = findViewById(R.id.mnameconfirm);
        mnameconfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//提交修改
				try{
					String opwdstr = cpwd.getText().toString();
					String nnamestr = newname.getText().toString();
					final Model.LoginStatusInfo result = User.UserNameEdit(ChangeUsernameActivity.this,opwdstr,nnamestr);
					String responsemsg = result.Status.ReturnCode ;
					Toast.makeText(ChangeUsernameActivity.this, responsemsg, Toast.LENGTH_LONG).show();
					
					// On success the new login string replaces both the in-memory URLParam value
					// and the stored "loginstr". The stored username becomes the typed name, which
					// GetIntent later puts in place of {0} in web addresses.
					if (result.Status.Status){
						//更新登录串
						URLParam.LoginStr = result.LoginStr;
						
						//保存登录
						SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
						if (settings != null){
							SharedPreferences.Editor prefsPrivateEditor = settings.edit();
							prefsPrivateEditor.putString("loginstr", result.LoginStr);
							prefsPrivateEditor.putString("username", nnamestr);
							// commit writes the preferences synchronously, so they are saved
							// before the screen finishes.
							prefsPrivateEditor.commit();
						}
						
						ChangeUsernameActivity.this.finish();
					}
				}catch (Exception e){
					Toast.makeText(ChangeUsernameActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}       	
        });
	}
}
