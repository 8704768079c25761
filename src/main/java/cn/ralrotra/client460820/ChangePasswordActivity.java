/*
 * Screen for changing the password. The confirm button sends the old and new field values to
 * User.UserPswEdit and toasts the returned ReturnCode text. On success it clears the saved
 * password in the "login" preferences and closes. Any exception is shown as a toast, and the
 * screen stays open.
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
import cn.ralrotra.client460820.api.User;

public class ChangePasswordActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		
		setContentView(R.layout.cpwd);
		
		final EditText oldpwd = findViewById(R.id.oldpwd);
		final EditText newpwd = findViewById(R.id.newpwd);
		
        final Button mpwdconfirm = findViewById(R.id.mpwdconfirm);
        mpwdconfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//提交修改
				try{
					String oldpwdstr = oldpwd.getText().toString();
					String newpwdstr = newpwd.getText().toString();
					// Runs synchronously inside the click handler, so the screen waits until
					// UserPswEdit returns.
					final Model.APIStatus result = User.UserPswEdit(ChangePasswordActivity.this, oldpwdstr, newpwdstr);
					String responsemsg = result.Status.ReturnCode ;
					Toast.makeText(ChangePasswordActivity.this, responsemsg, Toast.LENGTH_LONG).show();
					
					if (result.Status.Status){
						SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
						if (settings != null){
							SharedPreferences.Editor prefsPrivateEditor = settings.edit();
							// Only the stored password is blanked; loginstr and username stay as
							// they were.
							prefsPrivateEditor.putString("password", "");
							prefsPrivateEditor.commit();
						}
						
						ChangePasswordActivity.this.finish();
					}
				}catch (Exception e){
					Toast.makeText(ChangePasswordActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}       	
        });
	}
}
