package meldevio.vvgps.util2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the login reply for LoginThread. The login URL already carries the user name and the
 * md5 password; no cookie is sent, because the session starts with this reply. Runs on the
 * caller's (worker) thread.
 */
public class DeviceInfo {

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;

	/**
	 * Returns the reply body for loginUrl, or null when the request fails or the server does not
	 * answer 200; LoginThread turns null into code 30001.
	 */
	public String buildLoginBody(String loginUrl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(loginUrl).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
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
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
