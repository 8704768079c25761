package cn.ralrotra.client460820.api;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * HTTP to the server: a GET, a multipart/form-data POST, and an image download.
 */
public class WebIF {
	static final String HOST = "http://api.service.example/";

	/**
	 * GETs path (with its query) and answers the body.
	 */
	public static String Get(Context context, String path) throws Exception {
		return Read((HttpURLConnection) new URL(HOST + path + URLParam.Param(context)).openConnection());
	}

	/**
	 * POSTs the query's fields and the files to path as multipart/form-data and answers the body.
	 */
	public static String Post(Context context, String path, String query, FormFile[] files) throws Exception {
		String boundary = "----" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(HOST + path).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (String pair : (query + URLParam.Param(context)).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				Part(out, boundary, "name=\"" + pair.substring(0, i) + "\"", URLDecoder.decode(pair.substring(i + 1), "UTF-8").getBytes("UTF-8"));
		}
		for (FormFile file : files) {
			Part(out, boundary, "name=\"" + file.FieldName + "\"; filename=\"" + file.FileName + "\"\r\nContent-Type: " + file.ContentType, file.Data);
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return Read(conn);
	}

	/**
	 * Writes the bytes at url to file and answers the file's path.
	 */
	public static String DownloadImageToFile(String url, String file) throws Exception {
		InputStream in = new URL(url).openStream();
		FileOutputStream out = new FileOutputStream(file);
		try {
			Copy(in, out);
		} finally {
			in.close();
			out.close();
		}
		return file;
	}

	static void Part(OutputStream out, String boundary, String disposition, byte[] data) throws IOException {
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n\r\n").getBytes("UTF-8"));
		out.write(data);
		out.write("\r\n".getBytes("UTF-8"));
	}

	static String Read(HttpURLConnection conn) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = conn.getInputStream();
		Copy(in, out);
		in.close();
		return out.toString("UTF-8");
	}

	static void Copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
	}
}
