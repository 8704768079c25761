/*
 * Prints the home screen's title and list rows from the same server data the tests use. It asserts
 * nothing, so it passes whatever the screen shows.
 */
package cn.ralrotra.client460820;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.ApiServer;

/**
 * Starts the app: the stand-in server with stubs/server/data.json, then the home screen under
 * Robolectric, and prints what the screen shows. Run it with
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ApiServer server = ApiServer.Start("stubs/server/data.json");
		main home = Robolectric.buildActivity(main.class).setup().get();
		System.out.println("== " + home.getTitle() + " ==");
		ListView list = home.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every row view is cast to TextView, so a row layout of another view type makes this
			// fail with a ClassCastException.
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			System.out.println("  " + row.getText());
		}
		server.Stop();
	}
}
