/*
 * A Volley StringRequest that lets callers add form parameters and a Cookie header before
 * queueing. Volley reads both maps through getHeaders and getParams when it sends the request.
 */
package meldevio.vvgps.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ParamStringRequest extends StringRequest {

	/** The header for requests. */
	private Map headers = new HashMap(1);

	/** Any parameters for the request. */
	private Map params = new HashMap(1);

	public ParamStringRequest(int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}
	
	public void addParam(String name, String value){
		params.put(name, value);
	}
	
	/**
	 * Every call uses the same Cookie key, so a second call replaces the first value.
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
