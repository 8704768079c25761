/*
 * Handles a broadcast by deciding whether to start the background new-content check. It reads the
 * bgnotification preference, which defaults to whether the BackgroundNotification string resource
 * equals "1", and the saved login string. Only when both allow it does it copy the login string
 * into URLParam, start the service by its action name and show a toast; otherwise it kills the
 * app's own process.
 */
package cn.ralrotra.client460820;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import cn.ralrotra.client460820.api.URLParam;

public class BootReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("CheckNewService", "program start");
		
    	SharedPreferences app_settings = context.getSharedPreferences("cn.ralrotra.client460820_preferences", Context.MODE_PRIVATE);
    	SharedPreferences settings = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    	
		if (app_settings.getBoolean("bgnotification", context.getString(R.string.BackgroundNotification).equals("1")) ) {
			String loginstr = settings.getString("loginstr", "");
			if (!"".equals(loginstr)){
				Log.d("CheckNewService", "user has login");
				
				//已经登录状态
				URLParam.LoginStr = loginstr;
				
				// The service is started by action string rather than by class, so it must be
				// declared with this action.
				Intent i = new Intent("cn.ralrotra.client460820.CheckNewService");
				context.startService(i);
				
				Toast.makeText(context, context.getString(R.string.app_name)+"\u5df2\u542f\u52a8\u65b0\u5185\u5bb9\u901a\u77e5\u68c0\u6d4b", Toast.LENGTH_LONG).show();
			}
			else{
				Log.d("CheckNewService", "user has no login");
				
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}else{
			Log.d("CheckNewService", "bgnotification is false");
			
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
