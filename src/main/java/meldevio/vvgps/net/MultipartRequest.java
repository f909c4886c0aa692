package meldevio.vvgps.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Multipart request whose body is built once in the constructor. Later changes to the files list
 * or params map are not sent.
 */
public class MultipartRequest extends Request {

	/** The header for requests. */
	private Map headers = new HashMap(1);

	/** The listener used to passthrough the response. */
	private final Response.Listener listener;

	/** Any parameters for the request. */
	private Map params;

	/** The body of the message. */
	private org.apache.http.entity.mime.MultipartEntity entity = new org.apache.http.entity.mime.MultipartEntity();
	private List files;
	private String partName;

	/**
	 * Creates a new multipart request.
	 * 
	 * @param url
	 *            The url to send this request to.
	 * @param listener
	 *            The listener for the responses.
	 * @param errorListener
	 *            The listener for the errors.
	 * @param partName
	 *            The name for the file part.
	 * @param file
	 *            The file to send to the server.
	 * @param otherParts
	 *            Other parts you want to send along with the files.
	 */
	public MultipartRequest(String url, Response.Listener listener, Response.ErrorListener errorListener,
			String partName, File file, Map otherParts) {
		// Method 1 is Volley's POST.
		super(1, url, errorListener);
		// A null file leaves the list empty, so only the other parts are sent.
		files = new ArrayList();
		if (file != null)
			this.files.add(file);
		this.partName = partName;
		this.listener = listener;
		this.params = otherParts;
		buildEntity();
	}

	/**
	 * Creates a new multipart request.
	 * 
	 * @param url
	 *            The url to send this request to.
	 * @param listener
	 *            The listener for the responses.
	 * @param errorListener
	 *            The listener for the errors.
	 * @param partName
	 *            The name for the file parts.
	 * @param files
	 *            The files to send to the server.
	 * @param otherParts
	 *            Other parts you want to send along with the files.
	 */
	public MultipartRequest(String url, Response.Listener listener, Response.ErrorListener errorListener,
			String partName, List files, Map otherParts) {
		super(1, url, errorListener);
		this.partName = partName;
		this.listener = listener;
		// The list is stored as given, not copied, and may be null.
		this.files = files;
		this.params = otherParts;
		buildEntity();
	}

	/**
	 * Every file goes under the same partName and is labelled image/jpeg. Files are added before
	 * the text parts. Text values must be Strings and are encoded as UTF-8.
	 */
	private void buildEntity() {
		if (files != null && files.size() > 0) {
			for (Object file : files) {
				entity.addPart(partName, new org.apache.http.entity.mime.content.FileBody(
						(File) file, "image/jpeg"));
			}
		}

		try {
			if (params != null && params.size() > 0) {
				Iterator iter = params.entrySet().iterator();
				while (iter.hasNext()) {
					Entry entry = (Entry) iter.next();

					entity.addPart((String) entry.getKey(),
							new org.apache.http.entity.mime.content.StringBody(
									(String) entry.getValue(),
									Charset.forName("UTF-8")));
				}
			}
		} catch (UnsupportedEncodingException e) {
			VolleyLog
					.e("UnsupportedEncodingException");
		}
	}

	/**
	 * The content type comes from the same entity that writes the body in getBody(), so the two agree.
	 */
	@Override
	public String getBodyContentType() {
		return entity.getContentType().getValue();
	}

	/**
	 * On a write failure the error is only logged, and the bytes written so far are returned.
	 */
	@Override
	public byte[] getBody() throws com.android.volley.AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			entity.writeTo(bos);
		} catch (IOException e) {
			VolleyLog
					.e("IOException writing to ByteArrayOutputStream");
		}
		return bos.toByteArray();
	}

	/**
	 * Uses the charset from the response headers and falls back to the platform default if that
	 * name is unsupported. Every header is logged when Volley debug logging is on.
	 */
	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		if (VolleyLog.DEBUG) {
			if (response.headers != null) {
				Iterator headerKeys = response.headers.keySet().iterator();
				while (headerKeys.hasNext()) {
					String key = (String) headerKeys.next();
					VolleyLog.v(key + "=" + (String) response.headers.get(key));
				}
			}
		}
		String parsed;
		try {
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Object response) {
		notifyListener((String) response);
	}

	/**
	 * Replaces any earlier cookie. i() returns this same map, so the cookie must be set before the
	 * request goes out.
	 */
	public void setCookie(String cookie) {
		headers.put("Cookie", cookie);
	}

	protected void notifyListener(String response) {
		listener.onResponse(response);
	}

	@Override
	public Map getHeaders() throws com.android.volley.AuthFailureError {
		return headers;
	}

}
