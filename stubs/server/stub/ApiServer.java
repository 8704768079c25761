/*
 * Stand-in for the app's server, http://api.service.example/, which can't be had here (see the
 * README). It answers the calls of the api package from a data file (users, the action lists by
 * ActionID, the contents, whose ids are their positions from 1) and from what it is sent, and
 * serves images from the files it was sent or from stubs/server/files. The app reaches it through
 * the JVM's HTTP proxy setting, which Start points at it.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer implements HttpHandler {
	final HttpServer server;
	final JSONArray users;
	final JSONObject lists;
	final JSONArray contents;
	final File shipped;
	final Map<String, JSONObject> logins = new HashMap<String, JSONObject>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final List<String> shares = new ArrayList<String>();

	ApiServer(String dataFile) throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dataFile).toPath()), UTF_8));
		users = data.getJSONArray("Users");
		lists = data.getJSONObject("Lists");
		contents = data.getJSONArray("Contents");
		shipped = new File(new File(dataFile).getParentFile(), "files");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/**
	 * Starts a server on a free port of this machine with the data of dataFile, and points the
	 * JVM's HTTP proxy at it.
	 */
	public static ApiServer Start(String dataFile) throws Exception {
		ApiServer s = new ApiServer(dataFile);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + s.server.getAddress().getPort());
		return s;
	}

	public void Stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		int code = 200;
		try {
			Map<String, String> fields = new HashMap<String, String>();
			Map<String, byte[]> sent = new LinkedHashMap<String, byte[]>();
			for (String pair : ("" + exchange.getRequestURI().getRawQuery()).split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					fields.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data"))
				Multipart(type, exchange.getRequestBody().readAllBytes(), fields, sent);

			String path = exchange.getRequestURI().getPath();
			if (path.equals("/utility/ImageShow.ashx")) {
				body = files.get(fields.get("U"));
				File file = new File(shipped, "" + fields.get("U"));
				if (body == null && file.isFile())
					body = Files.readAllBytes(file.toPath());
				if (body == null) {
					code = 404;
					body = "not found".getBytes(UTF_8);
				}
			} else {
				JSONObject answer = new JSONObject();
				boolean ok = true;
				String message;
				try {
					message = Answer(path, fields, sent, answer);
				} catch (Exception e) {
					ok = false;
					message = e.getMessage();
				}
				answer.put("Status", new JSONObject().put("Status", ok).put("ReturnCode", message));
				body = answer.toString().getBytes(UTF_8);
			}
		} catch (Exception e) {
			code = 500;
			body = ("" + e).getBytes(UTF_8);
		}
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/**
	 * Fills answer for the call at path and answers its message; a refusal throws its reason.
	 */
	String Answer(String path, Map<String, String> q, Map<String, byte[]> sent, JSONObject answer) throws Exception {
		if (path.equals("/user/Login.ashx")) {
			JSONObject user = User(q.get("UserName"));
			if (user == null || !user.getString("Password").equals(q.get("Password")))
				throw new Exception("用户名或密码错误");
			answer.put("LoginStr", NewLogin(user));
			return "登录成功";
		} else if (path.equals("/user/NameEdit.ashx")) {
			JSONObject user = SignedIn(q, "Password");
			user.put("UserName", q.get("UserName"));
			logins.remove(q.get("LoginStr"));
			answer.put("LoginStr", NewLogin(user));
			return "用户名已修改";
		} else if (path.equals("/user/PswEdit.ashx")) {
			SignedIn(q, "OldPassword").put("Password", q.get("NewPassword"));
			return "密码已修改";
		} else if (path.equals("/action/Result.ashx")) {
			JSONArray items = lists.optJSONArray(q.get("ActionID"));
			answer.put("ActionItems", items == null ? new JSONArray() : items);
			if (!q.containsKey("Content") && sent.isEmpty())
				return "";
			files.putAll(sent);
			contents.put(new JSONObject().put("Title", q.containsKey("Content") ? q.get("Content") : "")
					.put("Content", "附件：" + sent.keySet()).put("ActionItems", new JSONArray()));
			return "已提交，内容编号 " + contents.length();
		} else if (path.equals("/content/Show.ashx")) {
			JSONObject content = contents.optJSONObject(Integer.parseInt(q.get("SourceID")) - 1);
			if (content == null)
				throw new Exception("内容不存在");
			for (String name : new String[] { "Title", "Content", "ActionItems" })
				answer.put(name, content.get(name));
			return "";
		} else if (path.equals("/content/Share2AIID.ashx")) {
			shares.add(q.get("AI"));
			answer.put("URL", "http://service.example/s/" + shares.size());
			return "";
		} else if (path.equals("/content/Share2ActionItem.ashx")) {
			int id = Integer.parseInt(q.get("ShareID"));
			if (id < 1 || id > shares.size())
				throw new Exception("分享不存在");
			answer.put("ActionItem", new JSONObject(shares.get(id - 1)));
			return "";
		} else if (path.equals("/content/CheckNew.ashx")) {
			JSONArray items = new JSONArray();
			for (int id = contents.length(); id > Integer.parseInt(q.get("LastID")); id--)
				items.put(new JSONObject().put("ActionType", 2).put("ActionID", 10).put("SourceID", "" + id)
						.put("ActionName", contents.getJSONObject(id - 1).getString("Title")).put("UIBack", true));
			answer.put("ActionItems", items);
			return "";
		}
		throw new Exception("未知的请求：" + path);
	}

	JSONObject User(String name) throws Exception {
		for (int i = 0; i < users.length(); i++)
			if (users.getJSONObject(i).getString("UserName").equals(name))
				return users.getJSONObject(i);
		return null;
	}

	String NewLogin(JSONObject user) {
		String loginStr = UUID.randomUUID().toString();
		logins.put(loginStr, user);
		return loginStr;
	}

	/**
	 * The user of the request's LoginStr, once the password in passwordField is checked.
	 */
	JSONObject SignedIn(Map<String, String> q, String passwordField) throws Exception {
		JSONObject user = logins.get(q.get("LoginStr"));
		if (user == null)
			throw new Exception("请先登录");
		if (!user.getString("Password").equals(q.get(passwordField)))
			throw new Exception("密码错误");
		return user;
	}

	static void Multipart(String type, byte[] body, Map<String, String> fields, Map<String, byte[]> sent) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0)
				continue;
			String head = part.substring(0, end);
			byte[] data = part.substring(end + 4, part.length() - 2).getBytes(ISO_8859_1);
			String file = Attribute(head, "filename");
			if (file != null)
				sent.put(file, data);
			else
				fields.put(Attribute(head, "name"), new String(data, UTF_8));
		}
	}

	static String Attribute(String head, String key) {
		Matcher m = Pattern.compile("; " + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? new String(m.group(1).getBytes(ISO_8859_1), UTF_8) : null;
	}
}
