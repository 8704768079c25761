/*
 * Collects a user name and password and logs in through User.login when the button is pressed. On
 * success it keeps the returned login string in URLParam.LoginStr and in the "login" preferences,
 * then finishes with RESULT_OK for the caller. On failure it shows the returned code or the
 * exception's message and stays open.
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

public class LoginActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.login);
		
		final EditText username = this.findViewById(R.id.username);
		final EditText password = this.findViewById(R.id.password);

		Button loginBtn = this.findViewById(R.id.login);
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String u = username.getText().toString().trim();
				String p = password.getText().toString().trim();
				
				// If either field is empty after trimming, the handler returns without any
				// message.
				if (u  == null || p  == null || u.equals("") || p.equals(""))
					return;

				try {
					Model.LoginStatusInfo i = User.login(LoginActivity.this,u, p);
					if (i.Status.Status)
					{
						URLParam.LoginStr = i.LoginStr;
						
				        SharedPreferences sp = getSharedPreferences("login", Activity.MODE_PRIVATE);
						SharedPreferences.Editor sEditor = sp.edit();
						sEditor.putString("loginstr", i.LoginStr);
						sEditor.putString("username", u);
						// The password key is written as an empty string, so only the login string
						// and user name are kept.
						sEditor.putString("password", "");
						sEditor.commit();
						
						setResult(Activity.RESULT_OK);
						finish();
					}else
						Toast.makeText(LoginActivity.this,i.Status.ReturnCode , Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}
}
