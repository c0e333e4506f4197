// Stand-in for the afinal library's FinalHttp: GET/POST with HttpURLConnection on a background thread,
// then on the main thread cb.onSuccess(body as String) for a 2xx answer, else cb.onFailure(error, status or 0, message).
// GET sends the params as a UTF-8 url-encoded query; POST sends a form-encoded body, or multipart/form-data
// as soon as a file was put.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class FinalHttp {
	public void get(String url, AjaxCallBack<?> cb) {
		get(url, null, cb);
	}

	public void get(String url, AjaxParams params, AjaxCallBack<?> cb) {
		String query = params == null ? "" : encode(params);
		if (query.length() > 0)
			url += (url.contains("?") ? "&" : "?") + query;
		request("GET", url, null, cb);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<?> cb) {
		request("POST", url, params == null ? new AjaxParams() : params, cb);
	}

	private void request(final String method, final String url, final AjaxParams body, final AjaxCallBack<?> cb) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod(method);
					if (body != null)
						writeBody(conn, body);
					status = conn.getResponseCode();
					if (status / 100 == 2) {
						String text = read(conn.getInputStream());
						conn.disconnect();
						deliver(cb, text, null, 0, null);
					} else {
						String msg = conn.getResponseMessage();
						conn.disconnect();
						deliver(cb, null, new IOException("HTTP " + status + " " + msg), status, msg);
					}
				} catch (Exception e) {
					deliver(cb, null, e, status, e.toString());
				}
			}
		}).start();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void deliver(final AjaxCallBack cb, final String body, final Throwable t, final int status,
			final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Only onSuccess or onFailure is ever called in this stub; afinal's own FinalHttp
				// also calls the callback's onStart before the request goes out.
				if (t == null)
					cb.onSuccess(body);
				else
					cb.onFailure(t, status, msg);
			}
		});
	}

	private static void writeBody(HttpURLConnection conn, AjaxParams params) throws IOException {
		conn.setDoOutput(true);
		if (params.getFileParams().isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(encode(params).getBytes("UTF-8"));
			out.close();
			return;
		}
		String boundary = "----FinalHttp" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + e.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(e.getValue());
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private static String encode(AjaxParams params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.getUrlParams().entrySet())
				sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			bytes.write(buf, 0, n);
		in.close();
		return bytes.toString("UTF-8");
	}
}
