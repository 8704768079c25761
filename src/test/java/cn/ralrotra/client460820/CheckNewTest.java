/*
 * Drives CheckNewService, its settings screen and its boot receiver against the local API server
 * that WithServer starts for each test. Results are read through Robolectric shadows: posted
 * notifications, stored preferences, queued service intents and toasts. The settings field is
 * shared by all three tests. The service reads its hours and vibration choice from it and writes
 * the lastID cursor back. The notification test must run its steps in order: a check that finds
 * content, a repeat that finds none, a check in a closed window of hours, then one in an open
 * window.
 */
package cn.ralrotra.client460820;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import cn.ralrotra.client460820.api.Action;
import cn.ralrotra.client460820.api.URLParam;
import cn.ralrotra.client460820.api.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CheckNewTest extends WithServer {
	/**
	 * These are Android's default preferences, named from the package plus _preferences, so they
	 * hold the same values the settings screen edits. context comes from WithServer's field
	 * initializer, which runs first because superclass fields initialize before subclass fields.
	 */
	SharedPreferences settings = context.getSharedPreferences("cn.ralrotra.client460820_preferences", Context.MODE_PRIVATE);
	/**
	 * Records startService and stopService calls. getNextStartedService and getNextStoppedService
	 * each remove one entry, so every assertion consumes what it checks.
	 */
	ShadowApplication application = shadowOf((Application) context);

	@Test
	public void checkNotifiesOfNewContent() throws Exception {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);
		// Hours 0 to 24 span the whole day, so the first check is allowed whatever the clock shows
		// when the test runs.
		settings.edit().putString("starttime", "0").putString("endtime", "24").putBoolean("vibrate", true).commit();
		// Signs in on the local server and puts the session string in the static
		// URLParam.LoginStr, which WithServer empties before each test.
		URLParam.LoginStr = User.login(context, "test", "123456").LoginStr;
		// create() alone sets the check going. It finishes in the background, so the test polls
		// until lastID holds 2, the newest id it expects from the server.
		ServiceController<CheckNewService> controller = Robolectric.buildService(CheckNewService.class).create();
		WaitFor(() -> settings.getString("lastID", "0").equals("2"));
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals(1, notifications.size());
		assertEquals("有2条新内容：使用说明", shadowOf(notification).getContentText());
		// vibrate was stored as true, so DEFAULT_VIBRATE must be among the notification's
		// defaults.
		assertTrue((notification.defaults & Notification.DEFAULT_VIBRATE) != 0);
		// Tapping the notification must open the home screen, class main.
		assertEquals(main.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Nothing new: nothing is posted.
		manager.cancelAll();
		// Calls the check directly on the same service and asserts with no waiting. With lastID
		// already 2 there is nothing newer, so the list emptied by cancelAll stays empty.
		controller.get().CheckNew();
		assertEquals(0, notifications.size());
		controller.destroy();

		// Without vibration, and outside the hours nothing is asked.
		Action.Result(context, 0, 20, "", "&Content=" + Uri.encode("第三条"), null, true);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Start and end both at the current hour make the window the test expects to block the
		// check. vibrate is also turned off here for the later step.
		settings.edit().putBoolean("vibrate", false).putString("starttime", "" + hour).putString("endtime", "" + hour).commit();
		controller = Robolectric.buildService(CheckNewService.class).create();
		controller.get().CheckNew();
		// lastID unchanged at 2 shows the blocked check neither fetched nor advanced the cursor.
		assertEquals("2", settings.getString("lastID", "0"));
		controller.destroy();
		settings.edit().putString("endtime", "24").putString("starttime", "0").commit();
		// With the whole-day window restored, a fresh service picks up item 3 in the background.
		controller = Robolectric.buildService(CheckNewService.class).create();
		WaitFor(() -> settings.getString("lastID", "0").equals("3"));
		notification = notifications.getAllNotifications().get(0);
		assertEquals("有1条新内容：第三条", shadowOf(notification).getContentText());
		// vibrate is now false, so the new notification carries no vibrate default.
		assertEquals(0, notification.defaults & Notification.DEFAULT_VIBRATE);
		controller.destroy();
	}

	@Test
	public void settingsShowAndStoreTheirValues() {
		// interval 3600000 ms is one hour. The test expects no summary for it on opening, while
		// the hour fields show their summaries at once.
		settings.edit().putString("interval", "3600000").putString("starttime", "8").putString("endtime", "22").putBoolean("vibrate", false).commit();
		PreferenceScreen root = Robolectric.setupActivity(LocalSettingsActivity.class).getPreferenceScreen();
		CheckBoxPreference notify = (CheckBoxPreference) root.findPreference("bgnotification");
		Preference interval = root.findPreference("checknewcontent");
		Preference start = root.findPreference("starttime");
		// bgnotification was never stored yet shows checked, so the screen treats it as on by
		// default.
		assertTrue(notify.isChecked());
		assertFalse(((CheckBoxPreference) root.findPreference("vibrate")).isChecked());
		assertNull(interval.getSummary());
		assertEquals("8点", start.getSummary());
		assertEquals("22点", root.findPreference("endtime").getSummary());

		// Calls the listener as a click would. Turning off stops the service and starts nothing.
		notify.getOnPreferenceChangeListener().onPreferenceChange(notify, false);
		assertEquals(CheckNewService.class.getName(), application.getNextStoppedService().getComponent().getClassName());
		assertNull(application.getNextStartedService());
		notify.getOnPreferenceChangeListener().onPreferenceChange(notify, true);
		assertEquals(CheckNewService.class.getName(), application.getNextStartedService().getComponent().getClassName());

		// An interval change stores the value, sets a summary (21600000 ms is six hours) and
		// restarts the service with one stop and one start.
		interval.getOnPreferenceChangeListener().onPreferenceChange(interval, "21600000");
		assertEquals("21600000", settings.getString("interval", ""));
		assertEquals("每6小时", interval.getSummary());
		assertNotNull(application.getNextStoppedService());
		assertNotNull(application.getNextStartedService());

		// The start hour listener stores the new value and rewrites the summary to match.
		start.getOnPreferenceChangeListener().onPreferenceChange(start, "9");
		assertEquals("9", settings.getString("starttime", ""));
		assertEquals("9点", start.getSummary());
	}

	/**
	 * Robolectric refuses a service intent without a component or package whatever the app's
	 * target; Android refuses it only from target 21 on, and this app targets 10.
	 */
	@Implements(className = "android.app.ContextImpl")
	public static class ShadowContextImplBelow21 extends ShadowContextImpl {
		@Override
		protected void validateServiceIntent(Intent service) {
			// Reads the target from the running application, so apps targeting 21 or later still
			// get Robolectric's check.
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21)
				super.validateServiceIntent(service);
		}
	}

	@Test
	@Config(shadows = ShadowContextImplBelow21.class)
	public void bootStartsTheCheckWhenOnAndSignedIn() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// Exactly one manifest receiver listens for boot completion, and an implicit intent
		// carrying the service's action resolves to a service.
		assertEquals(1, context.getPackageManager().queryBroadcastReceivers(boot, 0).size());
		assertNotNull(context.getPackageManager().resolveService(new Intent("cn.ralrotra.client460820.CheckNewService"), 0));
		BootReceiver receiver = new BootReceiver();
		// With no login string stored, the receiver starts nothing.
		receiver.onReceive(context, boot);
		assertNull(application.getNextStartedService());

		SharedPreferences login = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		login.edit().putString("loginstr", "abc").commit();
		// Once loginstr is stored, the receiver copies it into URLParam.LoginStr and starts the
		// service by action string, an implicit intent, which is why this test needs the shadow
		// above.
		receiver.onReceive(context, boot);
		assertEquals("abc", URLParam.LoginStr);
		assertEquals("cn.ralrotra.client460820.CheckNewService", application.getNextStartedService().getAction());
		assertEquals(context.getString(R.string.app_name) + "\u5df2\u542f\u52a8\u65b0\u5185\u5bb9\u901a\u77e5\u68c0\u6d4b", ShadowToast.getTextOfLatestToast());

		// bgnotification false blocks the start even while signed in.
		settings.edit().putBoolean("bgnotification", false).commit();
		receiver.onReceive(context, boot);
		assertNull(application.getNextStartedService());
	}
}
