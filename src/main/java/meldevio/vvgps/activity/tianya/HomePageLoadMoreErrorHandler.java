/*
 * Routes a failed Volley request for the next page of posts into the activity's load-more failure
 * callback.
 */
package meldevio.vvgps.activity.tianya;

import meldevio.vvgps.net.ErrorLogListener;

class HomePageLoadMoreErrorHandler extends ErrorLogListener
{
	final TianyaHomePageActivity activity;

	HomePageLoadMoreErrorHandler(TianyaHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		super.onErrorResponse(error);
		// Code 30001 is set first, so onLoadMoreFailed can read it.
		activity.resultInfo.errorCode = 30001;
		activity.onLoadMoreFailed();
	}
}
