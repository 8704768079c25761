/*
 * Base class for the Robolectric tests. JUnit runs StartServer before and StopServer after every
 * test, so each test starts from the data file with URLParam.LoginStr empty; that static would
 * otherwise carry over between tests. Item builds a Model.ActionItem with UIBack on, and WaitFor
 * runs the main looper while background work finishes.
 */
package cn.ralrotra.client460820;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.ralrotra.client460820.api.Model;
import cn.ralrotra.client460820.api.URLParam;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stub.ApiServer;

/**
 * A fresh stand-in server with stubs/server/data.json for each test, and waits for the app's
 * background work.
 */
public abstract class WithServer {
	ApiServer server;
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void StartServer() throws Exception {
		server = ApiServer.Start("stubs/server/data.json");
		URLParam.LoginStr = "";
	}

	@After
	public void StopServer() {
		server.Stop();
	}

	static Model.ActionItem Item(int ActionType, int ActionID, String SourceID) {
		Model.ActionItem item = new Model.ActionItem();
		item.ActionType = ActionType;
		item.ActionID = ActionID;
		item.SourceID = SourceID;
		item.UIBack = true;
		return item;
	}

	static void WaitFor(Callable<Boolean> done) throws Exception {
		// Up to 500 rounds of idling the main looper and sleeping 20 ms, about ten seconds. It
		// then asserts once more, so a timeout fails the test.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	/** The dialog that follows the progress dialog. */
	static AlertDialog WaitForDialog() throws Exception {
		// The condition holds only once the latest dialog is not a ProgressDialog.
		WaitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static Intent WaitForStarted(Activity activity) throws Exception {
		// peek leaves the intent queued, so the getNext below returns it and removes it.
		WaitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}
}
