package cn.ralrotra.client460820;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import cn.ralrotra.client460820.api.Content;
import cn.ralrotra.client460820.api.Model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Asks the server for new content at the stored interval, between the start and end hours, and
 * posts a notification when there is any.
 */
public class CheckNewService extends Service {
	Timer timer;
	SharedPreferences settings;
	int starttime;
	int endtime;
	boolean vibrate;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		settings = getSharedPreferences("cn.ralrotra.client460820_preferences", MODE_PRIVATE);
		long interval = Long.parseLong(settings.getString("interval", "21600000"));
		starttime = Integer.parseInt(settings.getString("starttime", "7"));
		endtime = Integer.parseInt(settings.getString("endtime", "20"));
		vibrate = settings.getBoolean("vibrate", true);

		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				CheckNew();
			}
		}, 0, interval);
	}

	void CheckNew() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour < starttime || hour >= endtime)
			return;
		try {
			ArrayList<Model.ActionItem> items = Content.CheckNew(this, settings.getString("lastID", "0")).ActionItems;
			if (items.size() == 0)
				return;

			Notification.Builder builder = new Notification.Builder(this)
					.setSmallIcon(R.drawable.icon32x32)
					.setContentTitle(getString(R.string.app_name))
					.setContentText("有" + items.size() + "条新内容：" + items.get(0).ActionName)
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, main.class), 0));
			if (vibrate)
				builder.setDefaults(Notification.DEFAULT_VIBRATE);
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, builder.getNotification());

			settings.edit().putString("lastID", items.get(0).SourceID).commit();
		} catch (Exception e) {
			Log.d("CheckNewService", "" + e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
}
