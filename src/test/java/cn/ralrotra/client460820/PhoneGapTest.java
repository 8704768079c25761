/*
 * Checks the Cordova-based PhoneGap screen. It loads the bundled index page, and its WebViewClient
 * consumes actiongroup: links, opening a screen or a choice dialog without leaving the page. Its
 * plugin manager answers the app's plugin with an empty OK, and a type 103 action started from it
 * opens the scanner for a result.
 */
package cn.ralrotra.client460820;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import com.google.zxing.client.android.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
public class PhoneGapTest extends WithServer {

	@Test
	public void pageLinksOpenTheirActionGroups() {
		PhoneGap page = Robolectric.setupActivity(PhoneGap.class);
		ShadowWebView view = shadowOf(page.webView);
		assertEquals("file:///android_asset/www/index.html", view.getLastLoadedUrl());

		assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(page.webView, "actiongroup:1"));
		assertEquals(ContentShowActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// actiongroup:0 opens a six-item dialog instead of a screen. The page URL stays the same
		// because the link was consumed.
		assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(page.webView, "actiongroup:0"));
		assertEquals(6, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		assertEquals("file:///android_asset/www/index.html", view.getLastLoadedUrl());
	}

	@Test
	public void pluginAnswersOk() {
		PluginResult result = Robolectric.setupActivity(PhoneGap.class).pluginManager.exec("PhoneGapZhuiPlugin", "any", new JSONArray(), "1");
		assertEquals(PluginResult.Status.OK, result.status);
		assertEquals("", result.message);
	}

	@Test
	public void scanOpensTheScanner() throws Exception {
		PhoneGap page = Robolectric.setupActivity(PhoneGap.class);
		// GetOpenIntent is expected to start the activity itself, with startActivityForResult, so
		// the scan can report back.
		ActionHandle.GetOpenIntent(page, Item(103, 7, "1"));
		assertEquals(CaptureActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
