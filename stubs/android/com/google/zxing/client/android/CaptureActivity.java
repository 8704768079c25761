/*
 * Stand-in for zxing's camera scanner, CaptureActivity, which no registry serves and which needs a
 * camera: a plain screen that says so.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("此处没有摄像头，无法扫描");
		setContentView(text);
	}
}
