/*
 * Static helpers that turn a bitmap, an input stream or an HTTP URL into a byte array.
 */
package meldevio.vvgps.util2;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ByteUtils {

	public static byte[] bitmapToBytes(Bitmap bitmap, boolean isRelease) {
		byte[] bytes = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// PNG is lossless, so the quality of 100 has no effect. When isRelease is true the bitmap
		// is recycled afterwards and must not be used again.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (isRelease) {
			bitmap.recycle();
		}
		bytes = out.toByteArray();
		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bytes;
	}

	/**
	 * Reads one byte at a time until end of stream. The input stream is closed once read, and null
	 * is returned if reading fails.
	 */
	public static byte[] streamToBytes(InputStream in) {
		byte[] buff = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int ch = 0;
			while ((ch = in.read()) != -1) {
				out.write(ch);
			}
			in.close();
			buff = out.toByteArray();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buff;
	}

	public static byte[] urlToBytes(String urlStr) {
		byte[] buff = null;
		InputStream in = null;

		try {
			URL url = new URL(urlStr);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// For any status other than 200, in stays null. streamToBytes then fails on in.read(),
			// catches the exception and returns null, so callers get null for both failures and
			// non-OK replies.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		buff = streamToBytes(in);
		return buff;
	}
}
