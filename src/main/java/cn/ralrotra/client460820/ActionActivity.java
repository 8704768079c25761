package cn.ralrotra.client460820;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.ralrotra.client460820.api.Model;

/**
 * A text to send for the "ActionItem" extra; it goes through ActionHandle's upload flow, whose
 * dialog closes this screen.
 */
public class ActionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		final Model.ActionItem actionItem = (Model.ActionItem) getIntent().getSerializableExtra("ActionItem");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText content = new EditText(this);
		Button submit = new Button(this);
		submit.setText("提交");
		layout.addView(content);
		layout.addView(submit);
		setContentView(layout);

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//作为文件上传动作提交
				Model.ActionItem clone = actionItem.clone();
				clone.ActionType = 4;
				ActionHandle.GetOpenIntent(ActionActivity.this, clone, "&Content=" + Uri.encode(content.getText().toString()), null);
			}
		});
	}
}
