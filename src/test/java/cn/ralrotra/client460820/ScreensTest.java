/*
 * Exercises the app's screens and ActionHandle's routing against WithServer's local server. Most
 * tests build an activity from an intent that ActionHandle.GetIntent makes from a
 * Model.ActionItem. They then drive clicks, menu items, key events or activity results and check
 * what the screen shows or which activity it starts next. Started activities come off the shadow's
 * queue, and Opened removes one each time, so two calls see two successive starts. Screens that
 * load in the background are awaited with WithServer's WaitFor helpers.
 */
package cn.ralrotra.client460820;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.ralrotra.client460820.api.Content;
import cn.ralrotra.client460820.api.Model;
import cn.ralrotra.client460820.api.URLParam;

import com.google.zxing.client.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends WithServer {

	/**
	 * The content frame's first child is the root of the layout given to setContentView. Tests
	 * index its children by position, so reordering a layout breaks them.
	 */
	static ViewGroup Root(Activity activity) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Gives the resource id the ImageView's drawable was created from, so icons compare directly
	 * with R.drawable ids.
	 */
	static int IconOf(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Removes the next started activity from the queue and returns its class name. If nothing was
	 * started, the null intent makes it throw.
	 */
	static String Opened(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void everyScreenOpens() throws Exception {
		// One intent serves every activity: type 2, id 10, source 1 routes to content, and the
		// added SourceID extra replaces the one GetIntent set. The only claim is that no screen
		// finishes itself during setup.
		Intent intent = ActionHandle.GetIntent(context, Item(2, 10, "1"), "").putExtra("SourceID", "photo.png");
		// Walks every activity in the manifest, the scanner's included, so a newly declared
		// activity is covered here automatically.
		for (ActivityInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
			assertFalse(info.name, activity.isFinishing());
		}
	}

	@Test
	public void homeListOpensReloadsAndHasItsMenu() throws Exception {
		ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
		main home = controller.get();
		// The home list is expected to hold five rows from the server data, and row 1 opens
		// content.
		assertEquals(5, home.getListAdapter().getCount());
		home.getListView().performItemClick(null, 1, 1);
		assertEquals(ContentShowActivity.class.getName(), Opened(home));

		ListAdapter before = home.getListAdapter();
		// A RELOAD extra on a new intent must build a new adapter, checked by identity rather than
		// by content.
		controller.newIntent(new Intent(home, main.class).putExtra("RELOAD", true));
		assertNotSame(before, home.getListAdapter());

		// Menu item 1 opens settings and item 0 opens account management. A result code of 1 from
		// account management also rebuilds the list.
		shadowOf(home).clickMenuItem(1);
		assertEquals(LocalSettingsActivity.class.getName(), Opened(home));
		shadowOf(home).clickMenuItem(0);
		Intent account = shadowOf(home).getNextStartedActivity();
		assertEquals(ManageAccountActivity.class.getName(), account.getComponent().getClassName());
		before = home.getListAdapter();
		shadowOf(home).receiveResult(account, 1, null);
		assertNotSame(before, home.getListAdapter());
	}

	@Test
	public void actionTypesChooseTheirScreens() {
		// Each row holds action type, UIControl and the expected screen. Type 1 chooses a list
		// layout by UIControl: 1 to 4 give grid, gallery, image-and-text grid and full list, and 5
		// and 6 the plain list. Types 2 and 14 give content, 3 the action screen, 10 web, 11 the
		// image viewer and 103 the scanner.
		Object[][] screens = { { 1, 1, CListGridActivity.class }, { 1, 2, CListGalleryActivity.class },
				{ 1, 3, CListGridImgTxtActivity.class }, { 1, 4, CListFullActivity.class }, { 1, 5, CListActivity.class },
				{ 1, 6, CListActivity.class }, { 2, 0, ContentShowActivity.class }, { 3, 0, ActionActivity.class },
				{ 10, 0, WebActivity.class }, { 11, 0, ImageViewerActivity.class }, { 14, 0, ContentShowActivity.class },
				{ 103, 0, CaptureActivity.class } };
		for (Object[] screen : screens) {
			Model.ActionItem item = Item((Integer) screen[0], 5, "http://service.example/u/{0}");
			item.UIControl = (Integer) screen[1];
			item.ActionParam = "&A=1";
			// The string passed to GetIntent is appended to the item's ActionParam: &A=1 plus &B=2
			// gives &A=1&B=2 in the ActionItem extra. BIGICON is set only for UIControl 5, and
			// UIBack true leaves the flags at 0.
			Intent intent = ActionHandle.GetIntent(context, item, "&B=2");
			assertEquals(((Class<?>) screen[2]).getName(), intent.getComponent().getClassName());
			assertEquals("&A=1&B=2", ((Model.ActionItem) intent.getSerializableExtra("ActionItem")).ActionParam);
			assertEquals(item.UIControl == 5, intent.getBooleanExtra("BIGICON", false));
			assertEquals(0, intent.getFlags());
		}

		// With username test stored under login, the {0} in a web SourceID is filled in, so
		// .../u/{0} becomes .../u/test. UIBack false adds FLAG_ACTIVITY_NO_HISTORY.
		context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("username", "test").commit();
		Model.ActionItem web = Item(10, 0, "http://service.example/u/{0}");
		web.UIBack = false;
		Intent intent = ActionHandle.GetIntent(context, web, "");
		assertEquals("http://service.example/u/test", intent.getStringExtra("SourceID"));
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, intent.getFlags());

		Model.ActionItem dyna = Item(1, 5, "");
		// A DynaID sends even a list type straight to content, with the id as the SourceID text.
		dyna.DynaID = 42;
		intent = ActionHandle.GetIntent(context, dyna, "");
		assertEquals(ContentShowActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("42", intent.getStringExtra("SourceID"));

		// Type 100 dials the SourceID as a tel: URI with the IS_OUT_INTENT flags. Types 101 and
		// 102 view the URL, while type 4 and the unknown type 99 give null.
		intent = ActionHandle.GetIntent(context, Item(100, 0, "10086"), "");
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:10086", intent.getDataString());
		assertEquals(ActionHandle.IS_OUT_INTENT, intent.getFlags());
		for (int type : new int[] { 101, 102 })
			assertEquals(Intent.ACTION_VIEW, ActionHandle.GetIntent(context, Item(type, 0, "http://service.example/"), "").getAction());
		assertNull(ActionHandle.GetIntent(context, Item(4, 0, ""), ""));
		assertNull(ActionHandle.GetIntent(context, Item(99, 0, ""), ""));

		ResolveInfo other = new ResolveInfo();
		other.activityInfo = new ActivityInfo();
		other.activityInfo.packageName = "example.other";
		other.activityInfo.name = "example.other.Main";
		// A launcher entry for package example.other lets type 14 with PackageID resolve to that
		// app's main activity. That intent carries no ActionItem extra.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), other);
		Model.ActionItem app = Item(14, 0, "");
		app.ActionParam = "&PackageID=example.other";
		intent = ActionHandle.GetIntent(context, app, "");
		assertEquals("example.other.Main", intent.getComponent().getClassName());
		assertFalse(intent.hasExtra("ActionItem"));
	}

	@Test
	public void listScreenShowsItsIconsAndReloads() throws Exception {
		Model.ActionItem item = Item(1, 0, "");
		// UIControl 5 is the big-icon list. Row 2 is expected to be the write item with its icon.
		item.UIControl = 5;
		CListActivity list = Robolectric.buildActivity(CListActivity.class, ActionHandle.GetIntent(context, item, "")).setup().get();
		View row = list.getListAdapter().getView(2, null, list.getListView());
		assertEquals("发表", ((TextView) row.findViewById(R.id.ItemText)).getText());
		assertEquals(R.drawable.button_icon_write, IconOf(row.findViewById(R.id.ItemImage)));

		ListAdapter before = list.getListAdapter();
		// ACTIVITY_RETURNCODE with result code 2 rebuilds the list adapter.
		list.onActivityResult(ActionHandle.ACTIVITY_RETURNCODE, 2, null);
		assertNotSame(before, list.getListAdapter());
	}

	@Test
	public void contentScreenShowsTitleBodyAndActions() throws Exception {
		// Content 1 from the server. Its body reaches the WebView through loadDataWithBaseURL, and
		// its two actions become ImgTxtButtons whose first child is the icon.
		ContentShowActivity content = Robolectric.buildActivity(ContentShowActivity.class, ActionHandle.GetIntent(context, Item(2, 10, "1"), "")).setup().get();
		assertEquals("欢迎使用", content.getTitle());
		assertEquals("<p>欢迎使用追信。</p>", shadowOf(content.webcontent).getLastLoadDataWithBaseURL().data);
		assertEquals(2, content.buttons.getChildCount());
		ImgTxtButton reply = (ImgTxtButton) content.buttons.getChildAt(0);
		assertEquals("回复", ((TextView) reply.findViewWithTag("mText")).getText());
		assertEquals(R.drawable.button_icon_reply, IconOf(reply.getChildAt(0)));
		assertEquals(R.drawable.button_icon_dz, IconOf(((ViewGroup) content.buttons.getChildAt(1)).getChildAt(0)));
		reply.performClick();
		assertEquals(ActionActivity.class.getName(), Opened(content));

		// Menu item 0 shares. The chooser starts after background work, so the test waits, then
		// checks that the wrapped intent's text holds the title and the share URL.
		shadowOf(content).clickMenuItem(0);
		Intent chooser = WaitForStarted(content);
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("欢迎使用 http://service.example/s/1"));
	}

	@Test
	public void iconRulesInTheirOrder() {
		// The cases test that earlier rules win. The same text gets another icon when a number
		// changes: 5 with 401 gives dz but 5 with 1 gives attach. The last text gives write with
		// 500 and basic with 0.
		assertEquals(R.drawable.button_icon_dz, ActionICON.GetICONRes(5, 401, "\u9644\u4ef6"));
		assertEquals(R.drawable.button_icon_attach, ActionICON.GetICONRes(5, 1, "\u9644\u4ef6"));
		assertEquals(R.drawable.button_icon_fav, ActionICON.GetICONRes(0, 800, "\u8d2d\u4e70"));
		assertEquals(R.drawable.button_icon_twitter, ActionICON.GetICONRes(0, 500, "\u5206\u4eab\u5230\u5fae\u535a"));
		assertEquals(R.drawable.button_icon_replyall, ActionICON.GetICONRes(0, 500, "\u56de\u590d\u6240\u6709\u4eba"));
		assertEquals(R.drawable.button_icon_reply, ActionICON.GetICONRes(0, 500, "\u56de\u590d"));
		assertEquals(R.drawable.button_icon_buy, ActionICON.GetICONRes(0, 0, "\u8d2d\u4e70\u8bc4\u4ef7"));
		assertEquals(R.drawable.button_icon_pingjia, ActionICON.GetICONRes(0, 0, "\u8bc4\u4ef7"));
		assertEquals(R.drawable.button_icon_view, ActionICON.GetICONRes(0, 0, "\u5e97\u94fa"));
		assertEquals(R.drawable.button_icon_write, ActionICON.GetICONRes(0, 500, "\u8bc4"));
		assertEquals(R.drawable.button_icon_basic, ActionICON.GetICONRes(0, 0, "\u8bc4"));
	}

	@Test
	public void actionScreenSendsTheText() throws Exception {
		Model.ActionItem item = Item(3, 20, "1");
		// The action screen's first child is the text box and its second the submit control. The
		// server is expected to store the text as content 3, which Content.Show reads back.
		item.UIControl = ActionHandle.ActionResultType.BACK;
		ActionActivity action = Robolectric.buildActivity(ActionActivity.class, ActionHandle.GetIntent(context, item, "")).setup().get();
		((EditText) Root(action).getChildAt(0)).setText("新的评论");
		Root(action).getChildAt(1).performClick();
		// WaitForDialog skips the progress dialog shown while the text is sent.
		assertEquals("已提交，内容编号 3", shadowOf(WaitForDialog()).getMessage());
		assertEquals("新的评论", Content.Show(context, 0, 10, "3", "").Title);
	}

	@Test
	public void webScreenKeepsItsHistoryAndOpensActionGroups() throws Exception {
		WebActivity web = Robolectric.buildActivity(WebActivity.class, ActionHandle.GetIntent(context, Item(10, 0, "http://service.example/a"), "")).setup().get();
		ShadowWebView page = shadowOf(web.webcontent);
		WebViewClient client = page.getWebViewClient();
		assertEquals("http://service.example/a", page.getLastLoadedUrl());
		// Ordinary links load inside the same WebView, building its history. actiongroup: links
		// open a screen and leave the page as it was.
		assertTrue(client.shouldOverrideUrlLoading(web.webcontent, "http://service.example/b"));
		assertEquals("http://service.example/b", page.getLastLoadedUrl());

		client.shouldOverrideUrlLoading(web.webcontent, "actiongroup:1");
		assertEquals(ContentShowActivity.class.getName(), Opened(web));
		assertEquals("http://service.example/b", page.getLastLoadedUrl());

		// Back is sent as a down and an up event. The first press goes back from b to a inside the
		// WebView. The second, with no history left, finishes the activity.
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("http://service.example/a", page.getLastLoadedUrl());
		assertFalse(web.isFinishing());
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
	}

	@Test
	public void accountScreensAndLogout() {
		ManageAccountActivity account = Robolectric.setupActivity(ManageAccountActivity.class);
		Class<?>[] screens = { ChangeUsernameActivity.class, ChangePasswordActivity.class, LoginActivity.class, UserInfoActivity.class };
		// Rows 0 to 3 of the account list open the four screens in this order.
		for (int i = 0; i < screens.length; i++) {
			account.getListView().performItemClick(null, i, i);
			assertEquals(screens[i].getName(), Opened(account));
		}

		// UserInfoActivity shows the stored username. Its second child logs out: it empties
		// loginstr and URLParam.LoginStr and finishes with RESULT_FIRST_USER.
		context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("username", "test").putString("loginstr", "abc").commit();
		URLParam.LoginStr = "abc";
		UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
		assertEquals("用户名：test", ((TextView) Root(info).getChildAt(0)).getText());
		((Button) Root(info).getChildAt(1)).performClick();
		assertEquals("", context.getSharedPreferences("login", Context.MODE_PRIVATE).getString("loginstr", "x"));
		assertEquals("", URLParam.LoginStr);
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(info).getResultCode());
		assertTrue(info.isFinishing());

		// RESULT_FIRST_USER is 1. Account management passes it on and finishes, and that code is
		// the one that makes the home list reload.
		account.onActivityResult(ManageAccountActivity.REQUEST_LOGOUT, 1, null);
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(account).getResultCode());
		assertTrue(account.isFinishing());
	}

	@Test
	public void choiceDialogOpensOnlyActions() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ArrayList<Model.ActionItem> items = new ArrayList<Model.ActionItem>();
		items.add(Item(2, 10, "1"));
		items.add(Item(3, 20, "1"));
		// Two items give three entries. Index 2, past the two actions, starts nothing, while index
		// 1 opens the second item's action screen.
		ActionHandle.GetActionDialog(activity, items);
		assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertNull(shadowOf(activity).getNextStartedActivity());
		ActionHandle.GetActionDialog(activity, items);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(ActionActivity.class.getName(), Opened(activity));
	}

	@Test
	public void imageViewerShowsTheImageAndItsBar() {
		// A stored TextAppearance_Large is expected to render as font-size:x-large.
		context.getSharedPreferences("htmlshow", Context.MODE_PRIVATE).edit().putInt("txtSize", android.R.style.TextAppearance_Large).commit();
		// The space in the login string checks encoding: it shows as %20 in the image URL, where
		// the & before LoginStr is written as &amp;.
		URLParam.LoginStr = "a b";
		ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, ActionHandle.GetIntent(context, Item(11, 0, "photo.png"), "")).setup().get();
		String page = shadowOf((android.webkit.WebView) viewer.findViewById(R.id.webimagecontent)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("font-size:x-large"));
		assertTrue(page.contains("<img src=\"http://api.service.example/utility/ImageShow.ashx?ShowOrg=1&U=photo.png&amp;LoginStr=a%20b\""));

		// Five bar cells are expected, with 1 and 3 hidden. Cell 4 brings home forward with only
		// REORDER_TO_FRONT, and cell 0 finishes the viewer.
		GridView bar = (GridView) viewer.findViewById(R.id.BottomBar);
		assertEquals(5, bar.getChildCount());
		assertEquals(View.GONE, bar.getChildAt(1).getVisibility());
		assertEquals(View.GONE, bar.getChildAt(3).getVisibility());
		assertEquals(View.VISIBLE, bar.getChildAt(2).getVisibility());
		bar.performItemClick(null, 4, 4);
		Intent home = shadowOf(viewer).getNextStartedActivity();
		assertEquals(main.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, home.getFlags());
		bar.performItemClick(null, 0, 0);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void buttonLabelFollowsPressAndFocus() {
		ImgTxtButton button = new ImgTxtButton(context);
		// The label is found by its mText tag. Touch down and focus gain both turn it
		// btncolor_press, while touch up and focus loss restore btncolor.
		TextView label = (TextView) button.findViewWithTag("mText");
		int normal = context.getResources().getColor(R.color.btncolor);
		int pressed = context.getResources().getColor(R.color.btncolor_press);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(pressed, label.getCurrentTextColor());
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(normal, label.getCurrentTextColor());
		button.getOnFocusChangeListener().onFocusChange(button, true);
		assertEquals(pressed, label.getCurrentTextColor());
		button.getOnFocusChangeListener().onFocusChange(button, false);
		assertEquals(normal, label.getCurrentTextColor());
	}
}
