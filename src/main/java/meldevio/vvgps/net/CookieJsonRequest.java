package meldevio.vvgps.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CookieJsonRequest extends JsonObjectRequest {

	/** The header for requests. */
	private Map headers = new HashMap(1);

	private String rawHeaders = "";
	private String cookie = "";

	/** Any parameters for the request. */
	private Map params = new HashMap(1);


	public CookieJsonRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		Response result;
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// The headers as text
			rawHeaders = response.headers.toString();
			// To match the cookie set by the server
			Matcher matcher = Pattern.compile("Set-Cookie.*?;").matcher(
					rawHeaders);

			// A body that is not a JSON object fails with ParseError on either branch. A body key
			// named Cookie is overwritten by the server cookie.
			JSONObject getJson;
			// When the server sets a cookie, Set-Cookie will appear in
			// the response headers
			if (matcher.find()) {
				// To get matched string, without "Set-Cookie=" and the ';'
				cookie = matcher.group();
				// Dropping 11 leading characters and the last one turns "Set-Cookie=sid=42;" into
				// "sid=42". Only the first cookie's name and value are kept, and its attributes
				// are lost.
				cookie = cookie.substring(11, cookie.length() - 1);
				// Parse the string response to json
				getJson = new JSONObject(jsonString);
				// Add Cookie to the json object
				getJson.put("Cookie", cookie);
			} else {
				// No cookie, just parse the json
				getJson = new JSONObject(jsonString);
			}

			// returns the response type with json object, cache entry
			result = Response.success(getJson,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}
		return result;
	}

	/**
	 * Replaces any earlier Cookie header. i() and n() return the live maps.
	 */
	public void setCookie(String cookie) {
		headers.put("Cookie", cookie);
	}

	@Override
	public Map getHeaders() throws com.android.volley.AuthFailureError {
		return headers;
	}

	@Override
	protected Map getParams() {
		return params;
	}

}
