package cn.ralrotra.client460820;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import cn.ralrotra.client460820.api.Content;
import cn.ralrotra.client460820.api.FormFile;
import cn.ralrotra.client460820.api.Model;
import cn.ralrotra.client460820.api.URLParam;
import cn.ralrotra.client460820.api.User;
import cn.ralrotra.client460820.api.WebIF;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ApiTest extends WithServer {

	static void Type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void loginStoresTheLoginOrShowsWhyNot() {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		Type(activity, R.id.username, "test");
		activity.findViewById(R.id.login).performClick();
		assertEquals(0, ShadowToast.shownToastCount());

		Type(activity, R.id.password, "bad");
		activity.findViewById(R.id.login).performClick();
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		Type(activity, R.id.password, " 123456 ");
		activity.findViewById(R.id.login).performClick();
		SharedPreferences login = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("test", login.getString("username", ""));
		assertFalse(URLParam.LoginStr.equals(""));
		assertEquals(URLParam.LoginStr, login.getString("loginstr", ""));
	}

	@Test
	public void changeUsername() throws Exception {
		URLParam.LoginStr = User.login(context, "test", "123456").LoginStr;
		ChangeUsernameActivity activity = Robolectric.setupActivity(ChangeUsernameActivity.class);
		Type(activity, R.id.cpwd, "bad");
		Type(activity, R.id.newname, "tester");
		activity.findViewById(R.id.mnameconfirm).performClick();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		Type(activity, R.id.cpwd, "123456");
		activity.findViewById(R.id.mnameconfirm).performClick();
		SharedPreferences login = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
		assertTrue(activity.isFinishing());
		assertEquals("tester", login.getString("username", ""));
		assertEquals(URLParam.LoginStr, login.getString("loginstr", ""));
		assertTrue(User.login(context, "tester", "123456").Status.Status);
		assertFalse(User.login(context, "test", "123456").Status.Status);
	}

	@Test
	public void changePassword() throws Exception {
		URLParam.LoginStr = User.login(context, "test", "123456").LoginStr;
		ChangePasswordActivity activity = Robolectric.setupActivity(ChangePasswordActivity.class);
		Type(activity, R.id.oldpwd, "bad");
		Type(activity, R.id.newpwd, "654321");
		activity.findViewById(R.id.mpwdconfirm).performClick();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		Type(activity, R.id.oldpwd, "123456");
		activity.findViewById(R.id.mpwdconfirm).performClick();
		assertTrue(activity.isFinishing());
		assertFalse(User.login(context, "test", "123456").Status.Status);
		assertTrue(User.login(context, "test", "654321").Status.Status);
	}

	@Test
	public void submitShowsTheMessageAndClosesWithBackReload() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		Model.ActionItem item = Item(4, 20, "1");
		item.UIControl = ActionHandle.ActionResultType.BACKRELOAD;
		ActionHandle.GetOpenIntent(activity, item, "&Content=" + Uri.encode("你好 & 再见"), null);
		AlertDialog dialog = WaitForDialog();
		assertEquals("已提交，内容编号 3", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(ActionHandle.ActionResultType.RELOAD, shadowOf(activity).getResultCode());
		assertEquals("你好 & 再见", Content.Show(context, 0, 10, "3", "").Title);
	}

	@Test
	public void submitFilesThenOpenWhatFollows() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		byte[] data = "文件内容\r\n--".getBytes(UTF_8);
		ActionHandle.GetOpenIntent(activity, Item(4, 1, ""), "", new FormFile[] { new FormFile("file", "note.txt", data, "text/plain") });
		// ActionID 1 is followed by one action, which opens at once.
		assertEquals(ContentShowActivity.class.getName(), WaitForStarted(activity).getComponent().getClassName());
		File file = File.createTempFile("note", ".txt");
		WebIF.DownloadImageToFile("http://api.service.example/utility/ImageShow.ashx?ShowOrg=1&U=note.txt", file.getPath());
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		file.delete();

		// ActionID 0 is followed by five: the choice lists them and cancel.
		ActionHandle.GetOpenIntent(activity, Item(4, 0, ""), "&Content=x", null);
		CharSequence[] items = shadowOf(WaitForDialog()).getItems();
		assertEquals(6, items.length);
		assertEquals("\u53d6\u6d88", items[5]);
	}

	static String SharedText(Intent chooser) {
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareContentWithTheUrlTheServerMade() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ActionHandle.GetShareDialog(activity, "欢迎使用", Item(2, 10, "1"));
		assertEquals("\u4e0e\u60a8\u5206\u4eab\uff1a欢迎使用 http://service.example/s/1", SharedText(WaitForStarted(activity)));

		// The text stays within 140 characters: a long title is cut.
		String title = new String(new char[150]).replace('\0', '长');
		ActionHandle.GetShareDialog(activity, title, Item(2, 10, "1"));
		String text = SharedText(WaitForStarted(activity));
		assertEquals(140, text.length());
		assertTrue(text.endsWith("长 http://service.example/s/2"));
	}

	@Test
	public void openSharedItemById() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		Content.Share2AIID(context, Item(2, 10, "2").Encode(), "使用说明");
		ActionHandle.GetShareActionItemDialog(activity, 1);
		Intent opened = WaitForStarted(activity);
		assertEquals(ContentShowActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("2", ((Model.ActionItem) opened.getSerializableExtra("ActionItem")).SourceID);
	}

	@Test
	public void shareTheApp() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ActionHandle.GetShareSoftDialog(activity, "追信", "http://service.example/app");
		assertEquals("追信\u8fd9\u4e2a\u8f6f\u4ef6\u5f88\u4e0d\u9519\uff0c\u5206\u4eab\u4e00\u4e0b\uff01\u4e0b\u8f7d\u5730\u5740\uff1ahttp://service.example/app", SharedText(WaitForStarted(activity)));

		// A download address too long to leave room for the title drops the title.
		String url = "http://service.example/" + new String(new char[120]).replace('\0', 'a');
		ActionHandle.GetShareSoftDialog(activity, "追信", url);
		assertEquals("\u8fd9\u4e2a\u8f6f\u4ef6\u5f88\u4e0d\u9519\uff0c\u5206\u4eab\u4e00\u4e0b\uff01\u4e0b\u8f7d\u5730\u5740\uff1a" + url, SharedText(WaitForStarted(activity)));
	}

	@Test
	public void saveTheShownImage() throws Exception {
		ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, new Intent().putExtra("SourceID", "photo.png")).setup().get();
		((GridView) activity.findViewById(R.id.BottomBar)).performItemClick(null, 2, 2);
		File saved = new File("/sdcard/Downlaods/54578611656798245210940077c32ced");
		assertEquals("文件已经保存到：" + saved.getPath(), ShadowToast.getTextOfLatestToast());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/photo.png")), Files.readAllBytes(saved.toPath()));
		saved.delete();
		saved.getParentFile().delete();

		activity = Robolectric.buildActivity(ImageViewerActivity.class, new Intent().putExtra("SourceID", "missing.png")).setup().get();
		((GridView) activity.findViewById(R.id.BottomBar)).performItemClick(null, 2, 2);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("U=missing.png"));
	}

	@Test
	public void parseServerAnswer() throws Exception {
		assertEquals(1, CacheHandle.GetJSONText("{\"Status\":1}").getInt("Status"));
		try {
			CacheHandle.GetJSONText("<html>错误</html>");
			fail();
		} catch (JSONException e) {
		}
	}
}
