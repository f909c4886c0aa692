/*
 * A process-wide singleton that owns one Volley RequestQueue and one ImageLoader backed by a
 * DiskImageCache, so all requests and image loads share them.
 */
package meldevio.vvgps.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class RequestManager {
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private Context context;
	private static RequestManager instance;
	private DiskImageCache imageCache;

	private RequestManager() {

	}

	private RequestManager(Context context) {
		this.context = context;
		// The queue must exist before the ImageLoader, which is built on top of it.
		requestQueue = getRequestQueue();
		imageCache = new DiskImageCache(context);
		imageLoader = new ImageLoader(requestQueue, imageCache);
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance. Only the first caller's
	 * context is kept, and later contexts are ignored.
	 */
	public synchronized static RequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new RequestManager(context);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	public void addToRequestQueue(Request request) {
		getRequestQueue().add(request);
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public DiskImageCache getImageCache() {
		return imageCache;
	}
}
