package meldevio.vvgps.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;

import org.apache.http.entity.mime.MultipartEntity;

import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.util2.UserInfo;

/**
 * Blocking HTTP client for the screens that talk to the server from a worker thread instead of
 * through Volley. Each call sends the session cookie held by UserInfo and returns the reply body,
 * or null when the request fails or the server does not answer 200. One request runs at a time
 * per instance; cancel (and its other names) aborts the one under way from another thread, which
 * then returns null.
 */
public class HttpRequester {

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;

	// 正在进行的请求
	private volatile HttpURLConnection connection = null;

	/**
	 * GET with the session cookie. An URL that cannot be parsed, such as a scanned barcode with a
	 * space in it, gives the text "IllegalArgumentException" instead of null, so the caller can
	 * tell it from a network failure.
	 */
	public String requestWithCookie(String url, MainApp app, Context context) {
		URI uri;
		try {
			uri = URI.create(url);
		} catch (IllegalArgumentException e) {
			return "IllegalArgumentException";
		}
		return execute(uri, null);
	}

	/**
	 * GET with the session cookie; any failure, an invalid URL included, gives null.
	 */
	public String request(String url, MainApp app, Context context) {
		try {
			return execute(URI.create(url), null);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * POST of a multipart body with the session cookie.
	 */
	public String postRequestWithCookie(String url, MultipartEntity entity) {
		try {
			return execute(URI.create(url), entity);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	// 取消正在进行的请求
	public void cancel() {
		HttpURLConnection current = connection;
		if (current != null) {
			current.disconnect();
		}
	}

	public void cancelRequest() {
		cancel();
	}

	public void abortRequests() {
		cancel();
	}

	private String execute(URI uri, MultipartEntity entity) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) uri.toURL().openConnection();
			connection = conn;
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			String cookie = UserInfo.getInstance().getCookie();
			if (cookie != null && cookie.length() != 0) {
				conn.setRequestProperty("Cookie", cookie);
			}
			if (entity != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				OutputStream out = conn.getOutputStream();
				try {
					entity.writeTo(out);
				} finally {
					out.close();
				}
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
				return body.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} catch (IllegalArgumentException e) {
			// e.g. a relative URL, which toURL refuses
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			connection = null;
		}
	}
}
