package cn.ralrotra.client460820;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralrotra.client460820.api.URLParam;

/**
 * The signed-in user's name, and logout, which hands RESULT_FIRST_USER back to the caller.
 */
public class UserInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		final SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView username = new TextView(this);
		username.setText("用户名：" + settings.getString("username", ""));
		Button logout = new Button(this);
		logout.setText("注销");
		layout.addView(username);
		layout.addView(logout);
		setContentView(layout);

		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settings.edit().putString("loginstr", "").commit();
				URLParam.LoginStr = "";
				setResult(RESULT_FIRST_USER);
				finish();
			}
		});
	}
}
